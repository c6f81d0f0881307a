package unnamed;

/**
 * A number format of the book that has no built-in index: its code and the index the xls writer
 * gives it (164 up).
 */
public final class StyleRecord {
	private final int index;
	private final String code;

	StyleRecord(int index, String code) {
		this.index = index;
		this.code = code;
	}

	public void fill(IndexRecord record) {
		record.setIndex(index);
		record.setFormatString(code);
	}
}

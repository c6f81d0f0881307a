package unnamed;

/**
 * The xls record 0x01AF, PROT4REV: 1 when the shared book's revision log is protected.
 */
public final class BookBoolDataRecord extends ShortValueRecord {
	public BookBoolDataRecord(boolean value) {
		super(0x01AF, value ? 1 : 0);
	}
}

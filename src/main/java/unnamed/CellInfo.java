package unnamed;

/**
 * A name that a formula reaches through an extern sheet: the other workbook's path (null for this
 * workbook), the name's text, its 1-based index, the extern sheet index, and the index of the
 * extern sheet's first sheet in its workbook (-2 in this workbook).
 */
public final class CellInfo {
	private final String bookName;
	private final String name;
	private final int nameIndex;
	private final int externSheetIndex;
	private final int sheetIndex;

	public CellInfo(String bookName, String name, int nameIndex, int externSheetIndex, int sheetIndex) {
		this.bookName = bookName;
		this.name = name;
		this.nameIndex = nameIndex;
		this.externSheetIndex = externSheetIndex;
		this.sheetIndex = sheetIndex;
	}

	public String getBookName() {
		return bookName;
	}

	public String getName() {
		return name;
	}

	public int getNameIndex() {
		return nameIndex;
	}

	public int getExternSheetIndex() {
		return externSheetIndex;
	}

	public int getSheetIndex() {
		return sheetIndex;
	}
}

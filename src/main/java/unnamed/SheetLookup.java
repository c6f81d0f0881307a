package unnamed;

/**
 * A workbook as formulas read it, this one or one it links to: its sheets, its names, its extern
 * sheets and its number formatting.
 */
public interface SheetLookup extends ChildHolder {
	String getSheetName(int sheetIndex);

	RowView getRow(int sheetIndex);

	/** True when the extern sheet is in this workbook. */
	boolean isHidden(int externSheetIndex);

	NameDefinition getColumnAt(int nameIndex);

	/** The first sheet of an extern sheet of this workbook, -1 for another workbook's. */
	int getFirstColumnIndex(int externSheetIndex);

	int findColumnIndex(String sheetName);

	/** The linked workbook with the given path, or null. */
	SheetLookup getNamedRange(String bookPath);

	NameDefinition findColumnRef(String name, int sheetIndex);

	String formatValue(double value, String format);

	String getCellText(RefIndex index);

	ExcelVersion getFormatType();

	boolean isActive();

	CellInfo getCellInfo(int externSheetIndex, int nameIndex);

	ColumnSpan getColumnSpan(int externSheetIndex);
}

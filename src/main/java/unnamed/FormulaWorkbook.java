package unnamed;

/**
 * A workbook of this document as formula evaluation and recalculation read it: beyond
 * SheetLookup, its formula cells, its dependency registry, and its names by index and text.
 * The defaults give the names recalculation (FormulaEngine) uses.
 */
public interface FormulaWorkbook extends SheetLookup {
	CellAddress getNamedRef(String name);

	int findSheetIndex(String sheetName);

	String getTextAt(int externSheetIndex);

	NameScope getColumnRefAt(int nameIndex);

	int indexOfName(int sheetIndex, String name);

	int lookupName(String bookPath, String name);

	String getValueAt(CellAddress externName);

	NameRegistry getStyles();

	Cell getCellRef(int sheetIndex, int row, int col);

	RowSource getRowViewAt(int sheetIndex);

	/** The id that names and dependencies use for the sheet at the given position. */
	int getSheetIndexOf(int sheetIndex);

	RangeInfo getRangeInfo(int externSheetIndex);

	default RowSource getSheet(int sheetIndex) {
		return getRowViewAt(sheetIndex);
	}

	default NameRegistry getNameRegistry() {
		return getStyles();
	}

	default int getSheetIndex(int sheetIndex) {
		return getSheetIndexOf(sheetIndex);
	}

	/** The defined name of a name token's 1-based index. */
	default NameDefinition getNameDefinition(int nameIndex) {
		return getColumnAt(nameIndex - 1);
	}

	default ExcelVersion getExternSheets() {
		return getFormatType();
	}

	default CellInfo findExternSheet(int externSheetIndex, int nameIndex) {
		return getCellInfo(externSheetIndex, nameIndex);
	}

	default WorkbookSource.ExternName getExternalName(int externSheetIndex) {
		return getRangeInfo(externSheetIndex);
	}

	default ColumnSpan getSheetSpan(int externSheetIndex) {
		return getColumnSpan(externSheetIndex);
	}

	default Cell getCell(int sheetIndex, int row, int col) {
		return getCellRef(sheetIndex, row, col);
	}
}

package unnamed;

/**
 * Adapts one Document sheet to SheetInterface; flag is fixed at construction and also drives
 * number formatting.
 */
public final class SheetAdapter implements SheetInterface {
	Document document;
	Document.SheetData sheetData;
	boolean flag;

	public SheetAdapter(Document document, Document.SheetData sheetData, boolean flag) {
		this.document = document;
		this.sheetData = sheetData;
		this.flag = flag;
	}

	@Override
	public final String getCellString(int index) {
		// The index goes straight into the string array, so an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		return sheetData.getStringTable().getStrings()[index];
	}

	@Override
	public final Row getRow(int index) {
		Document.RowData rowData = sheetData.getRowData(index);
		return new CrossBookView(rowData);
	}

	@Override
	public final boolean isMerged(int index) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final Cell getColumn(int index) {
		CellData cellData = sheetData.getCellData(index);
		return new TextCell(cellData);
	}

	@Override
	public final int getXfIndex(int index) {
		return document.getXfIndex(index);
	}

	@Override
	public final int findIndexIgnoreCase(String str) {
		// Returns the first match ignoring case, or -1 when nothing matches or the table is empty.
		int i = 0;
		String[] strings = this.sheetData.getStringTable().getStrings();
		int length = strings.length;

		while(i < length) {
			if (strings[i].equalsIgnoreCase(str)) {
				return i;
			}

			++i;
		}

		i = -1;
		return i;
	}

	@Override
	public final SheetInterface getSheetByName(String str) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final Cell getColumnByName(String name, int index) {
		CellData cellData = sheetData.getCellData(sheetData.findColumn(name));
		return new TextCell(cellData);
	}

	@Override
	public final String formatNumber(double d, String str) {
		FormatResult result = new FormatResult();
		// The same flag that isTextMode reports is passed to the formatter, and the text is read
		// back from the FormatResult it fills.
		NumberFormatter.get(FormatType.NUMBER_FORMAT, true).format(d, Integer.MAX_VALUE, 164, str, this.flag, result);
		return result.text;
	}

	@Override
	public final String getFormula(Formula formula) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final ExcelVersion getFileFormat() {
		return ExcelVersion.EXCEL97;
	}

	@Override
	public final PivotTable getPivotTable() {
		return null;
	}

	@Override
	public final boolean isTextMode() {
		return this.flag;
	}

	@Override
	public final MergedArea getMergedRegion(int rowIndex, int columnIndex) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final Hyperlink getHyperlink(int index) {
		throw new RuntimeException("unimpl");
	}
}

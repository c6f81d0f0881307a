/*
 * Presents one external workbook from a LinkTable through the SheetLookup interface. Sheet names,
 * rows and cells come from the ExternalWorkbook, while first-column lookups go to the LinkTable
 * itself. The boolean given at construction is both what isActive returns and the flag handed to
 * the number formatter, so one adapter formats every value the same way.
 */
package unnamed;

/**
 * Adapts one linked workbook to SheetLookup; flag is fixed at construction and also drives
 * number formatting.
 */
public final class SheetAdapter implements SheetLookup {
	LinkTable document;
	LinkTable.ExternalWorkbook sheetData;
	boolean flag;

	public SheetAdapter(LinkTable document, LinkTable.ExternalWorkbook sheetData, boolean flag) {
		this.document = document;
		this.sheetData = sheetData;
		this.flag = flag;
	}

	@Override
	public final String getSheetName(int index) {
		// The name array is indexed directly, so an index outside it throws
		// ArrayIndexOutOfBoundsException.
		return sheetData.getSheetNames()[index];
	}

	@Override
	public final RowView getRow(int index) {
		LinkTable.ExternalBook rowData = sheetData.getRowData(index);
		return new CrossBookView(rowData);
	}

	@Override
	public final boolean isHidden(int index) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final NameDefinition getColumnAt(int index) {
		TextCellData cellData = sheetData.getCellData(index);
		return new TextCell(cellData);
	}

	@Override
	public final int getFirstColumnIndex(int index) {
		return document.getFirstColumn(index);
	}

	@Override
	public final int findColumnIndex(String str) {
		// Compares str with the sheet names, ignoring case, and returns the first match; a null
		// str or an empty name list gives -1.
		int i = 0;
		String[] strings = this.sheetData.getSheetNames();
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
	public final SheetLookup getNamedRange(String str) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final NameDefinition findColumnRef(String name, int index) {
		// The cell's position is found from the name through findColumn, and its data is wrapped
		// in a new TextCell.
		TextCellData cellData = sheetData.getCellData(sheetData.findColumn(name));
		return new TextCell(cellData);
	}

	@Override
	public final String formatValue(double d, String str) {
		// A new FormatResult on each call holds the output, so calls share no result state.
		FormatResult result = new FormatResult();
		// The same flag that isActive reports is passed to the formatter, and the text is read
		// back from the FormatResult it fills.
		NumberFormatter.getFormatter(ResourceLoader.localeSettings, true).format(d, Integer.MAX_VALUE, 164, str, this.flag, result);
		return result.text;
	}

	@Override
	public final String getCellText(RefIndex formula) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final ExcelVersion getFormatType() {
		return ExcelVersion.EXCEL97;
	}

	@Override
	public final ChildList getChildren() {
		return null;
	}

	@Override
	public final boolean isActive() {
		return this.flag;
	}

	@Override
	public final CellInfo getCellInfo(int rowIndex, int columnIndex) {
		throw new RuntimeException("unimpl");
	}

	@Override
	public final ColumnSpan getColumnSpan(int index) {
		throw new RuntimeException("unimpl");
	}
}

/*
 * Exposes one workbook to formula code. Sheet names, sheet views, defined names, external sheet
 * references and number formatting are all reached through the book's sheets and its link table.
 * Many lookups catch RuntimeException and return null or -1, so an invalid index reads as not
 * found. Name lookups search the given sheet's names first and then fall back to records whose
 * sheet number is 0. Callers pass zero-based sheet numbers, while name records store them one
 * higher.
 */
package unnamed;

/** Adapter from the underlying workbook to the client FormulaWorkbook interface. */
public final class SheetAccess implements FormulaWorkbook, SheetLookup, ColumnLookup, ChildHolder {

	/**
	 * A final null, which getChildren returns.
	 */
	final ChildList nullChildren = null;

	final SheetBook sheet;

	public SheetAccess(SheetBook sheet) {
		this.sheet = sheet;
	}

	/**
	 * Any RuntimeException while fetching the record yields null instead of a ColumnRef.
	 */
	private ColumnRef getColumnRef(int index) {
		ColumnRef columnRef = null;
		try {
			columnRef = new ColumnRef(sheet.getLinkTable().getNameRecord(index), index);
		} catch (RuntimeException e) {}
		return columnRef;
	}

	private SheetView getRowView(int index) {
		return new SheetView(sheet.getSheet(index), index);
	}

	/**
	 * Names match case-insensitively against records whose sheet number is sheetNumber + 1. If
	 * none match, the search runs once more with -1, which matches stored number 0. For example,
	 * sheet 2 looks for records numbered 3, then for records numbered 0.
	 */
	private ColumnRef findColumnByName(String name, int sheetNumber) {
		while (true) {
			int nameCount = sheet.getLinkTable().getNameCount();
			for (int i = 0; i < nameCount; i++) {
				NameRecord nameRecord = sheet.getLinkTable().getNameRecord(i);
				if (nameRecord.getSheetNumber() == sheetNumber + 1
						&& name.equalsIgnoreCase(nameRecord.getName())) return new ColumnRef(
						nameRecord, i);
			}
			if (sheetNumber == -1) return null;
			// not found for the given sheet: retry with the workbook-level names
			sheetNumber = -1;
		}
	}

	@Override
	public final String getSheetName(int sheetNumber) {
		return sheet.getSheet(sheetNumber).name();
	}

	@Override
	public final RowView getRow(int index) {
		return getRowView(index);
	}

	@Override
	public final boolean isHidden(int index) {
		return sheet.getLinkTable().isSheetHidden(index);
	}

	@Override
	public final NameDefinition getColumnAt(int index) {
		return getColumnRef(index);
	}

	@Override
	public final int getFirstColumnIndex(int index) {
		try {
			// A reference whose first name part is null or empty resolves to the link table's
			// first column. Any other reference, and any failed lookup, gives -1.
			String[] parts = sheet.getLinkTable().getSheetNameParts(index);
			if (parts == null || parts[0] == null || parts[0].length() == 0)
				return sheet.getLinkTable().getFirstColumn(index);
		} catch (RuntimeException e) {}
		return -1;
	}

	@Override
	public final int findColumnIndex(String name) {
		// Sheet names are compared case-insensitively, and an unknown name gives -1.
		int i = 0, sheetCount = sheet.getSheetCount();
		for (; i < sheetCount; i++)
			if (sheet.getSheet(i).name().equalsIgnoreCase(name)) return i;
		return -1;
	}

	@Override
	public final SheetLookup getNamedRange(String name) {
		try {
			return new SheetAdapter(sheet.getLinkTable(), sheet.getLinkTable().getNameIndex(name),
					sheet.isEmbedded());
		} catch (RuntimeException e) {}
		return null;
	}

	@Override
	public final CellAddress getNamedRef(String name) {
		return sheet.getLinkTable().getNamedRef(name);
	}

	@Override
	public final int findSheetIndex(String sheetName) {
		int index = 0;
		// A null or empty name becomes -2 before translation to an extern sheet index. An unknown
		// name returns -1 without any translation.
		if (sheetName == null || sheetName.length() == 0) {
			index = -2;
		} else {
			int sheetCount = sheet.getSheetCount();
			while (index < sheetCount && !sheet.getSheet(index).name().equalsIgnoreCase(sheetName))
				index++;
			if (index >= sheetCount) return -1;
		}
		try {
			return sheet.getLinkTable().getExternSheetIndex(index);
		} catch (RuntimeException e) {}
		return -1;
	}

	@Override
	public final NameDefinition findColumnRef(String colName, int sheetIndex) {
		return findColumnByName(colName, sheetIndex);
	}

	@Override
	public final String formatValue(double value, String format) {
		FormatResult buffer = new FormatResult();
		// Formats through the shared formatter for the loaded locale settings, writing into a
		// fresh FormatResult whose text is returned.
		NumberFormatter.getFormatter(ResourceLoader.localeSettings, true).format(value,
				Integer.MAX_VALUE, 164, format, sheet.isEmbedded(), buffer);
		return buffer.text;
	}

	@Override
	public final String getCellText(RefIndex index) {
		try {
			return sheet.getLinkTable().getNameRecord(index.getIndex()).getName();
		} catch (RuntimeException e) {}
		return null;
	}

	@Override
	public final String getTextAt(int index) {
		try {
			// When getFirstColumnIndex gives -1, the outcome depends on getSheet(-1). Any
			// RuntimeException on the way yields null.
			return getSheetName(getFirstColumnIndex(index));
		} catch (RuntimeException e) {}
		return null;
	}

	@Override
	public final NameScope getColumnRefAt(int index) {
		return getColumnRef(index);
	}

	@Override
	public final int indexOfName(int sheetNumber, String name) {
		try {
			int index = sheet.getLinkTable().findNameInSheet(sheetNumber, name);
			// Any negative index from the link table is normalized to -1.
			if (index < 0) index = -1;
			return index;
		} catch (RuntimeException e) {}
		return -1;
	}

	@Override
	public final int lookupName(String sheetName, String name) {
		try {
			return sheet.getLinkTable().findNameInBook(sheetName, name);
		} catch (RuntimeException e) {}
		return -1;
	}

	@Override
	public final String getValueAt(CellAddress cellAddress) {
		try {
			return sheet.getLinkTable().getCellString(cellAddress.getRow(), cellAddress.getColumn());
		} catch (RuntimeException e) {}
		return null;
	}

	@Override
	public final NameRegistry getStyles() {
		return sheet.getNameRegistry();
	}

	@Override
	public final ExcelVersion getFormatType() {
		return ExcelVersion.EXCEL97;
	}

	@Override
	public final ColumnMatch findColumnView(String name, int sheetNumber) {
		return findColumnByName(name, sheetNumber);
	}

	@Override
	public final ChildList getChildren() {
		return nullChildren;
	}

	@Override
	public final boolean isActive() {
		return sheet.isEmbedded();
	}

	@Override
	public final Cell getCellRef(int sheetIndex, int row, int col) {
		// A CellRef is returned only for cells whose idType is neither 0 nor 2, the same test used
		// when iterating cells. Other cells give null.
		Sheet worksheet = sheet.getSheet(sheetIndex);
		CellRecord cellRecord = worksheet.getCellRecord(row, col);
		if (cellRecord.idType != 0 && cellRecord.idType != 2) return new CellRef(row, col,
				worksheet, worksheet.getValuePool());
		return null;
	}

	@Override
	public final RowSource getRowViewAt(int sheetIndex) {
		return getRowView(sheetIndex);
	}

	@Override
	public final int getSheetIndexOf(int sheetIndex) {
		return sheet.getSheet(sheetIndex).getSheetIndex();
	}

	@Override
	public final CellInfo getCellInfo(int reference, int stylePrecedent) {
		LinkTable linkTable = sheet.getLinkTable();
		// A hidden reference skips the name parts and gets -2 where other references get
		// getCellXf's result.
		if (linkTable.isSheetHidden(reference))
			return new CellInfo(null, linkTable.getCellString(reference, stylePrecedent),
					stylePrecedent, reference, -2);
		String[] parts = linkTable.getSheetNameParts(reference);
		// A reference without a first name part yields null.
		if (parts == null || parts[0] == null || parts[0].length() == 0) return null;
		return new CellInfo(parts[0], linkTable.getCellString(reference, stylePrecedent),
				stylePrecedent, reference, linkTable.getCellXf(reference, stylePrecedent));
	}

	@Override
	public final ColumnSpan getColumnSpan(int index) {
		try {
			// The span starts and ends at the same index, which is -1 when the reference does not
			// resolve.
			int firstColumn = getFirstColumnIndex(index);
			return new ColumnSpan(firstColumn, firstColumn);
		} catch (RuntimeException e) {}
		return null;
	}

	@Override
	public final RangeInfo getRangeInfo(int reference) {
		try {
			String[] parts = sheet.getLinkTable().getSheetNameParts(reference);
			// Non-null parts are read at positions 0 and 1. Null parts give null.
			if (parts != null) return new RangeInfo(parts[0], parts[1]);
		} catch (RuntimeException e) {}
		return null;
	}

	@Override
	public final ColumnEntry getColumnRefOf(int index) {
		return getColumnRef(index);
	}
}

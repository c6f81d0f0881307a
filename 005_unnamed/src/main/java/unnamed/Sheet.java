package unnamed;

/**
 * One worksheet of a SheetBook: its name, its cells (7-byte records in a CellStore whose value
 * ids point into the book's ValueTypePool), its shared and array formula blocks, and its hidden
 * rows. getSheetIndex is the id that names and formula dependencies use and that stays when
 * sheets move; getSheetCount is the sheet's current position in the book.
 */
public class Sheet {
	private final SheetBook book;
	private final int sheetIndex;
	private String name;
	private boolean selected;
	private final SheetProtection protection = new SheetProtection();
	private final CellStore cells = new CellStore();
	private final FormulaRangeManager formulaRanges = new FormulaRangeManager(this);
	private final RowInfos rowInfos = new RowInfos(cells);
	/** One entry a column, null for a column with nothing of its own. */
	private final ColumnInfo[] columnInfos = new ColumnInfo[CellStore.MAX_COL + 1];
	private boolean autoCalc = true;
	private int frozenRows;
	private int frozenCols;
	private int frozenTopRow;
	private int frozenLeftCol;
	private int topLeftRow;
	private int topLeftCol;

	public Sheet(SheetBook book, String name, int sheetIndex) {
		this.book = book;
		this.name = name;
		this.sheetIndex = sheetIndex;
	}

	public final String name() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/** The sheet's protection and the actions it still allows. */
	public final SheetProtection getProtection() {
		return protection;
	}

	/** Whether the sheet's tab is selected; the book keeps the cursor sheet selected. */
	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final int getSheetIndex() {
		return sheetIndex;
	}

	public final int getSheetCount() {
		return book.indexOfSheet(this);
	}

	/** The sheet's position in the book, as the change log names sheets. */
	public final int getSheetId() {
		return getSheetCount();
	}

	public final int getId() {
		return getSheetCount();
	}

	public final SheetBook getBook() {
		return book;
	}

	public final SheetBook getSheetBook() {
		return book;
	}

	public final ValueTypePool getValuePool() {
		return book.getFontTable();
	}

	public final ValueTypePool getFontTable() {
		return book.getFontTable();
	}

	public final CellStore getCellStore() {
		return cells;
	}

	public final FormulaRangeManager getFormulaRanges() {
		return formulaRanges;
	}

	/** Fills record with the cell's record; a position without a cell gives a cleared record. */
	public final void loadCell(int row, int col, CellRecord record) {
		cells.read(row, col, record);
	}

	/** Stores the record at the position; an empty record removes the cell. */
	public final void storeCell(int row, int col, CellRecord record) {
		cells.write(row, col, record);
	}

	public final void readCell(int row, int col, CellRecord record) {
		cells.read(row, col, record);
	}

	public final void writeCell(int row, int col, CellRecord record) {
		cells.write(row, col, record);
	}

	public final boolean hasCell(int row, int col) {
		return !getCellRecord(row, col).isEmpty();
	}

	public final int getCellStyle(int row, int col) {
		return getCellRecord(row, col).styleIndex;
	}

	public final void setCellStyle(int row, int col, int style) {
		CellRecord record = getCellRecord(row, col);
		record.styleIndex = style;
		cells.write(row, col, record);
	}

	/**
	 * The kind of the cell's stored value as ValueTypePool.typeOf gives it: 0 number, 1 text,
	 * 2 formula, 3 blank, 4 boolean, 5 error.
	 */
	public final int getCellType(int row, int col) {
		return ValueTypePool.typeOf(getCellRecord(row, col).id);
	}

	/** As getCellType, but a formula cell gives the kind of its computed result. */
	public final int getCellFlag(int row, int col) {
		return ValueTypePool.typeOf(valueId(row, col));
	}

	/** The cell's value id; a formula cell gives the id of its computed result. */
	private int valueId(int row, int col) {
		int id = getCellRecord(row, col).id;
		if (ValueTypePool.isErrorType(id)) {
			ValueRecord entry = new ValueRecord();
			getValuePool().readBytes(id, entry);
			id = entry.getValueId();
		}
		return id;
	}

	/**
	 * The cell's value as text in the general format: a number without trailing zeros, TRUE or
	 * FALSE, an error's text; "" for a blank.
	 */
	public final String getCellText(int row, int col) {
		int id = valueId(row, col);
		ValueTypePool pool = getValuePool();
		switch (ValueTypePool.typeOf(id)) {
			case 0:
				return Evaluator.text(new NumberResult(pool.getDouble(id)));
			case 1:
				return pool.getString(id);
			case 4:
				return ValueTypePool.isBoolTrue(id) ? "TRUE" : "FALSE";
			case 5:
				return ErrorResult.valueOf(pool.getByte(id)).toString();
			default:
				return "";
		}
	}

	/** The cell's number; 1 or 0 for a boolean, the code of an error, 0 for anything else. */
	public final double getNumber(int row, int col) {
		int id = valueId(row, col);
		switch (ValueTypePool.typeOf(id)) {
			case 0:
				return getValuePool().getDouble(id);
			case 4:
				return ValueTypePool.isBoolTrue(id) ? 1 : 0;
			case 5:
				return getValuePool().getByte(id);
			default:
				return 0;
		}
	}

	/** Makes the cell a plain number, keeping its style. */
	public final void setNumber(int row, int col, double value) {
		CellRecord record = getCellRecord(row, col);
		record.idType = 0;
		record.id = getValuePool().numberId(value);
		cells.write(row, col, record);
	}

	public final CellRecord getCellRecord(int row, int col) {
		CellRecord record = new CellRecord();
		cells.read(row, col, record);
		return record;
	}

	/** The block of the sheet's cells; the first cell alone for a sheet without cells. */
	public final CellRange getBounds() {
		CellRange bounds = cells.getBounds();
		return bounds == null ? new CellRange(0, 0, 0, 0) : bounds;
	}

	/**
	 * The style of each position of the range, relative to its start: a cell's own style, else
	 * its row's, else its column's, else 0.
	 */
	public final int[][] readStyles(CellRange range) {
		int[][] styles = new int[range.height()][range.width()];
		for (int r = 0; r < styles.length; r++) {
			int row = range.start.row + r;
			for (int c = 0; c < styles[r].length; c++) {
				int col = range.start.col + c;
				int style = getCellStyle(row, col);
				if (style == 0) style = hasRowStyle(row) ? getRowStyle(row) : getColStyle(col);
				styles[r][c] = style;
			}
		}
		return styles;
	}

	/** Every cell of the sheet. */
	public final CellRange getFullRange() {
		return new CellRange(0, 0, CellStore.MAX_ROW, CellStore.MAX_COL);
	}

	/** Whether changes recalculate the workbook at once; editing turns it off for a while. */
	public final boolean isAutoCalc() {
		return autoCalc;
	}

	public final void setAutoCalc(boolean autoCalc) {
		this.autoCalc = autoCalc;
	}

	public final boolean isRecalcEnabled() {
		return autoCalc;
	}

	public final void setRecalcEnabled(boolean enabled) {
		this.autoCalc = enabled;
	}

	public final RowInfos getRowInfos() {
		return rowInfos;
	}

	public final ColumnInfo[] getColumnInfos() {
		return columnInfos;
	}

	private ColumnInfo column(int col) {
		if (columnInfos[col] == null) columnInfos[col] = new ColumnInfo(col);
		return columnInfos[col];
	}

	public final boolean hasRowStyle(int row) {
		RowInfo info = rowInfos.getRowInfo(row);
		return info != null && info.getStyle() != 0;
	}

	public final int getRowStyle(int row) {
		RowInfo info = rowInfos.getRowInfo(row);
		return info == null ? 0 : info.getStyle();
	}

	public final void setRowStyle(int row, short style) {
		rowInfos.obtain(row).setStyle(style);
	}

	public final void removeRow(int row) {
		rowInfos.removeRow(row);
	}

	public final void clearRowHeight(int row) {
		RowInfo info = rowInfos.getRowInfo(row);
		if (info != null) info.setHeight((short) -1);
	}

	public final boolean hasColStyle(int col) {
		return columnInfos[col] != null;
	}

	/** The column's style, 0 for a column with nothing of its own. */
	public final int getColStyle(int col) {
		return columnInfos[col] == null ? 0 : columnInfos[col].getStyle();
	}

	public final void setColStyle(short col, short style) {
		column(col).setStyle(style);
	}

	public final void setColumnStyle(short col, short style) {
		setColStyle(col, style);
	}

	/** The column's width, -1 for the default. */
	public final int getColWidth(int col) {
		return columnInfos[col] == null ? -1 : columnInfos[col].getWidth();
	}

	public final void setColWidth(short col, short width) {
		column(col).setWidth(width);
	}

	public final void clearColWidth(int col) {
		if (columnInfos[col] != null) columnInfos[col].setWidth((short) -1);
	}

	public final boolean isColHidden(int col) {
		return columnInfos[col] != null && columnInfos[col].isHidden();
	}

	public final void setColHidden(short col, boolean hidden) {
		column(col).setHidden(hidden);
	}

	/** Frozen panes: rows from frozenTopRow and columns from frozenLeftCol stay in view. */
	public final boolean hasFrozenPanes() {
		return frozenRows != 0 || frozenCols != 0;
	}

	public final boolean isFrozen() {
		return hasFrozenPanes();
	}

	public final int getFrozenRowCount() {
		return frozenRows;
	}

	public final int getFrozenColCount() {
		return frozenCols;
	}

	public final void setFrozenRows(int rows) {
		frozenRows = rows;
	}

	public final void setFrozenCols(int cols) {
		frozenCols = cols;
	}

	public final int getFrozenTopRow() {
		return frozenTopRow;
	}

	public final int getFrozenLeftCol() {
		return frozenLeftCol;
	}

	/** The first row and column shown beside the frozen panes. */
	public final int getTopLeftRow() {
		return topLeftRow;
	}

	public final void setTopLeftRow(int row) {
		topLeftRow = row;
	}

	public final int getTopLeftCol() {
		return topLeftCol;
	}

	public final void setTopLeftCol(int col) {
		topLeftCol = col;
	}

	public final boolean isRowHidden(int row) {
		RowInfo info = rowInfos.getRowInfo(row);
		return info != null && info.isHidden();
	}

	public final void setRowHidden(int row, boolean hidden) {
		if (hidden || rowInfos.getRowInfo(row) != null) rowInfos.obtain(row).setHidden(hidden);
	}

	public final RowIterator rangeIterator(int firstRow, int lastRow, int firstCol, int lastCol) {
		return new RowIterator(cells.cursor(firstRow, lastRow, firstCol, lastCol));
	}

	public final RowIterator iterateArea(int firstRow, int lastRow, int firstCol, int lastCol) {
		return rangeIterator(firstRow, lastRow, firstCol, lastCol);
	}

	public final RowIterator rowIterator(int firstRow, int lastRow, int firstCol, int lastCol) {
		return rangeIterator(firstRow, lastRow, firstCol, lastCol);
	}

	public final RowIterator iterate(CellRange range) {
		return rangeIterator(range.start.row, range.end.row, range.start.col, range.end.col);
	}

	public final RowIterator cellsIn(CellRange range) {
		return iterate(range);
	}

	/**
	 * Walks the cells of a block: advance (or load) moves to the next cell and reads its record
	 * into current (also named record). cursor (also named cells) tells where it stands.
	 */
	public static final class RowIterator {
		public final CellCursor cursor;
		public final CellCursor cells;
		public final CellRecord current = new CellRecord();
		public final CellRecord record = current;

		RowIterator(CellCursor cursor) {
			this.cursor = cursor;
			this.cells = cursor;
		}

		public boolean hasNext() {
			return cursor.hasNext();
		}

		public void advance() {
			cursor.next();
			current.readAt(cursor.getBytes(), 0);
		}

		public void load() {
			advance();
		}

		public CellRecord getCurrentRecord() {
			return current;
		}

		public int getCurrentRow() {
			return cursor.getRow();
		}

		public int getCurrentCol() {
			return cursor.getCol();
		}

		public int getRow() {
			return cursor.getRow();
		}

		public int getCol() {
			return cursor.getCol();
		}
	}
}

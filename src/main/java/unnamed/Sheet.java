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
	/** 0 visible, 1 hidden, 2 hidden so that only code shows it again. */
	private int hiddenState;
	/** A palette index (65 and above for none) or an ARGB colour. */
	private int tabColor = 65;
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
	private SheetView view;
	private RangeEditor rangeEditor;
	private final DataTracker dataTracker = new DataTracker(this);
	private final MergedRegions merges = new MergedRegions(this);
	private final ValidationList validations = new ValidationList();
	private final CellComments comments = new CellComments();
	private final HyperlinkList hyperlinks = new HyperlinkList();
	private final SelectionState selection = new SelectionState();
	/** Nested beginUpdate calls, and the auto-calc setting the outermost one found. */
	private int updateDepth;
	private boolean updateAutoCalc;
	/** 0 when the reader could read the sheet; any other value marks a sheet it could not show. */
	private int loadStatus;
	private final DrawingLayer drawingLayer = new DrawingLayer();
	private final HeaderFooter headerFooter = new HeaderFooter();
	/** Listeners of this sheet alone: they hear its view's redraws and changes. */
	private final java.util.ArrayList<ChangeListener> listeners = new java.util.ArrayList<ChangeListener>();

	public Sheet(SheetBook book, String name, int sheetIndex) {
		this.book = book;
		this.name = name;
		this.sheetIndex = sheetIndex;
	}

	public final int getLoadStatus() {
		return loadStatus;
	}

	/** The sheet's pictures and charts. */
	public final DrawingLayer getDrawingLayer() {
		return drawingLayer;
	}

	/** The sheet's page layout and print setup. */
	public final DrawingLayer getDrawing() {
		return drawingLayer;
	}

	public final HeaderFooter getHeaderFooter() {
		return headerFooter;
	}

	/** A listener is added once, however often the sheet becomes active again. */
	public final void addListener(ChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Lets go of the listeners when the editor closes, so the sheet no longer holds its views. */
	public final void clearListeners() {
		listeners.clear();
	}

	final java.util.List<ChangeListener> getListeners() {
		return listeners;
	}

	public final String name() {
		return name;
	}

	/** Refuses another sheet's name, and one a sheet can't have: empty, over 31 characters, or with []:*?/\ in it. */
	public final void setName(String name) {
		if (!book.isNameUnique(book.indexOfSheet(this), name)) {
			throw new SheetNameExistsException(name);
		}
		if (name.isEmpty() || name.length() > 31 || name.matches(".*[\\[\\]:*?/\\\\].*")) {
			throw new IllegalSheetNameException(name);
		}
		this.name = name;
		setModified(true);
	}

	/** The sheet's protection and the actions it still allows. */
	public final SheetProtection getProtection() {
		return protection;
	}

	/** The cells that a protected sheet keeps from editing: its locked cells, while protection is on. */
	public final ProtectedCells getProtectedRanges() {
		return new ProtectedCells();
	}

	public final class ProtectedCells {
		public boolean contains(int row, int col) {
			return protection.enabled && getCellFormat(row, col).isLocked();
		}
	}

	/** Whether the sheet's tab is selected; the book keeps the cursor sheet selected. */
	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** A change of the sheet is a change of its book, which then needs saving. */
	public final void setModified(boolean modified) {
		book.setDirty(modified);
	}

	public final int getHiddenState() {
		return hiddenState;
	}

	public final void setHiddenState(int hiddenState) {
		this.hiddenState = hiddenState;
	}

	public final int getTabColor() {
		return tabColor;
	}

	public final void setTabColor(int tabColor) {
		this.tabColor = tabColor;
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

	/**
	 * The cell as the formula bar loads it for editing: a formula cell as "=" and its formula, as a
	 * file writes it; any other cell (and a formula no text can show) as getCellText.
	 */
	public final String getInputText(int row, int col) {
		if (getCellType(row, col) == 2) {
			try {
				return "=" + FormulaFormatter.format(new SheetAccess(book), CellRef.readTokens(this, row, col, true),
						FormulaOptions.getDefault());
			} catch (RuntimeException e) {
				// shown as its value
			}
		}
		return getCellText(row, col);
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

	/** Freezes rowCount rows from topRow and colCount columns from leftCol; the rest scrolls. */
	public final void setFrozenPanes(int topRow, int leftCol, int rowCount, int colCount) {
		frozenTopRow = topRow;
		frozenLeftCol = leftCol;
		frozenRows = rowCount;
		frozenCols = colCount;
		topLeftRow = topRow + rowCount;
		topLeftCol = leftCol + colCount;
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

	/** The sheet's view: redraws and relayouts reach the book's listeners through it. */
	public final SheetView getView() {
		if (view == null) view = new SheetView(this, sheetIndex);
		return view;
	}

	public final SheetView getViewRefresher() {
		return getView();
	}

	public final SheetView getNotifier() {
		return getView();
	}

	/** Searches the sheet's cells. */
	public final CellFinder getFinder() {
		return new CellFinder(this);
	}

	/** Edits ranges of the sheet and holds its auto filter. */
	public final RangeEditor getRangeEditor() {
		if (rangeEditor == null) rangeEditor = new RangeEditor(this, dataTracker);
		return rangeEditor;
	}

	public final DataTracker getEventLog() {
		return dataTracker;
	}

	public final DataTracker getDependencyHook() {
		return dataTracker;
	}

	public final MergedRegions getMerges() {
		return merges;
	}

	public final MergedRegions getMergeRegistry() {
		return merges;
	}

	public final void addMergedRegion(CellRange region) {
		merges.add(region);
	}

	public final void removeMergedRegion(CellRange range) {
		merges.remove(range);
	}

	/** The merged block holding the cell as a region, or null. */
	public final CellRegion getMergedRegion(int row, int col) {
		CellRange range = merges.find(row, col);
		return range == null ? null : new CellRegion(range.getFirstRow(), range.getLastRow(),
				range.getFirstColumn(), range.getLastColumn());
	}

	/** The sheet's zoom as a factor: 1 for 100%. */
	public final float getZoomScale() {
		return zoomDenominator == 0 ? 1f : (float) zoomNumerator / zoomDenominator;
	}

	/** The merged block holding the cell, or null. */
	public final CellRange getMergedRange(int row, int col) {
		return merges.find(row, col);
	}

	public final ValidationList getValidations() {
		return validations;
	}

	/** The validations as the validation command edits them: the active cell's and the selection's. */
	public final SheetModel getSheetModel() {
		return new SheetModel(this);
	}

	public final CellComments getComments() {
		return comments;
	}

	public final CellComments getCommentStore() {
		return comments;
	}

	public final HyperlinkList getHyperlinks() {
		return hyperlinks;
	}

	public final SelectionState getSelection() {
		return selection;
	}

	/** The active cell of the selection. */
	public final CellPosition getActiveCell() {
		return new CellPosition(selection.getActiveRow(), selection.getActiveCol());
	}

	public final SelectionState getSelectionState() {
		return selection;
	}

	public final CellRange getSelectionRange() {
		return selection.getSelectedArea();
	}

	public final void setSelection(CellRange area, int activeRow, int activeCol) {
		selection.set(area, activeRow, activeCol);
	}

	/** Adds copies of the sheet's print areas, as its print setup keeps them, to ranges. */
	public final void getSelectedRanges(java.util.ArrayList<CellRange> ranges) {
		for (CellRange range : headerFooter.getPrintSetup().ranges) {
			ranges.add(new CellRange(range));
		}
	}

	/** Makes copies of ranges the sheet's print areas. */
	public final void setPrintRanges(java.util.ArrayList<CellRange> ranges) {
		java.util.ArrayList<CellRange> areas = headerFooter.getPrintSetup().ranges;
		if (areas != ranges) {
			areas.clear();
			for (CellRange range : ranges) {
				areas.add(new CellRange(range));
			}
		}
		setModified(true);
	}

	/** The sheet's view as a file gives it: what to show, which way, and at what zoom. */
	private boolean showGridlines = true;
	private boolean showRowColHeaders = true;
	private boolean rightToLeft;
	private boolean showZeros = true;
	private int viewColorIndex = 64;
	private short zoomNumerator = 100;
	private short zoomDenominator = 100;
	/** The used block a file names, last row and column exclusive. */
	private final CellRange dimensions = new CellRange(0, 0, 0, 0);
	private OutlineSettings outlineSettings = new OutlineSettings();
	private boolean showOutlineSymbols = true;
	private byte[] imageData;
	private int imageFormat;
	private static final int DEFAULT_ROW_HEIGHT = 255;
	private static final int DEFAULT_COL_WIDTH = 8;

	public final void setSelection(SelectionState state) {
		selection.set(state.getSelectedArea(), state.getActiveRow(), state.getActiveCol());
	}

	public final void setDimensions(int firstRow, int firstCol, int endRow, int endCol) {
		dimensions.set(firstRow, firstCol, endRow, endCol);
	}

	public final void setTopRow(int row) {
		setTopLeftRow(row);
	}

	public final void setLeftColumn(int col) {
		setTopLeftCol(col);
	}

	public final void setShowGridlines(boolean show) {
		showGridlines = show;
	}

	public final void setShowRowColHeaders(boolean show) {
		showRowColHeaders = show;
	}

	public final void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public final void setViewColorIndex(int index) {
		viewColorIndex = index;
	}

	/** The zoom as a fraction: 150 over 100 is 150%. */
	public final void setZoom(short numerator, short denominator) {
		zoomNumerator = numerator;
		zoomDenominator = denominator;
	}

	public final void setShowZeros(boolean show) {
		showZeros = show;
	}

	public final void setOutlineSettings(OutlineSettings settings) {
		outlineSettings = settings;
	}

	/** The block of the sheet's cells with the last row and column exclusive, as a file names it. */
	public final CellRange getUsedRange() {
		CellRange bounds = getBounds();
		return new CellRange(bounds.firstCell.row, bounds.firstCell.col, bounds.lastCell.row + 1, bounds.lastCell.col + 1);
	}

	public final boolean isShowGridLines() {
		return showGridlines;
	}

	public final boolean isShowRowColHeaders() {
		return showRowColHeaders;
	}

	/** Gridlines in the automatic colour, palette index 64. */
	public final boolean isDefaultGridColor() {
		return viewColorIndex == 64;
	}

	public final int getColorId() {
		return viewColorIndex;
	}

	public final boolean isShowOutlineSymbols() {
		return showOutlineSymbols;
	}

	public final short getZoomNum() {
		return zoomNumerator;
	}

	public final short getZoomDen() {
		return zoomDenominator;
	}

	public final boolean hasPanes() {
		return hasFrozenPanes();
	}

	public final int getXSplit() {
		return frozenCols;
	}

	public final int getYSplit() {
		return frozenRows;
	}

	/** The first row and column of the pane below and right of the frozen ones. */
	public final int getTopRow() {
		return frozenTopRow + frozenRows;
	}

	public final int getLeftCol() {
		return frozenLeftCol + frozenCols;
	}

	/** In twentieths of a point: 12.75 points, the height of a row of the default 10 point font. */
	public final int getDefaultRowHeight() {
		return DEFAULT_ROW_HEIGHT;
	}

	public final boolean isCustomHeight() {
		return false;
	}

	/** In characters. */
	public final int getDefaultColWidth() {
		return DEFAULT_COL_WIDTH;
	}

	public final boolean isZeroHeight() {
		return false;
	}

	public final OutlineProperties getOutlineProperties() {
		return new OutlineProperties(this);
	}

	/** The picture shown behind the cells, null when there is none. */
	public final byte[] getImageData() {
		return imageData;
	}

	public final int getImageFormat() {
		return imageFormat;
	}

	public final void setRowHeight(int row, short height) {
		rowInfos.obtain(row).setHeight(height);
	}

	/** Gives the target's row the height, style and hidden state of this sheet's row. */
	public final void copyRow(int row, Sheet target, int targetRow) {
		RowInfo info = rowInfos.getRowInfo(row);
		if (info == null) {
			target.rowInfos.removeRow(targetRow);
			return;
		}
		RowInfo copy = info.copy();
		copy.setRow(targetRow);
		target.rowInfos.addRow(copy);
	}

	/** Gives the target's column the width, style and hidden state of this sheet's column. */
	public final void copyColumn(int col, Sheet target, int targetCol) {
		ColumnInfo info = columnInfos[col];
		if (info == null) {
			target.columnInfos[targetCol] = null;
			return;
		}
		ColumnInfo copy = info.copy();
		copy.setColumn(targetCol);
		target.columnInfos[targetCol] = copy;
	}

	/** The style a position shows: its cell's own, else its row's, else its column's. */
	private int effectiveStyle(int row, int col) {
		CellRecord record = getCellRecord(row, col);
		if (!record.isEmpty()) return record.styleIndex;
		return hasRowStyle(row) ? getRowStyle(row) : getColStyle(col);
	}

	public final CellFormat getCellFormat(int row, int col) {
		return book.getCalcState().getFormatOf(effectiveStyle(row, col));
	}

	public final void applyStyle(CellRange range, CellFormat format, ApplyOptions options) {
		applyStyle(range, format, options, false, false);
	}

	/**
	 * Gives the range's positions the parts of format that options names. With styledOnly set,
	 * positions that show the default format are left alone; with skipHidden set, hidden rows
	 * are (as rows that a filter hides). Whole columns and rows also get column and row styles.
	 */
	public final void applyStyle(CellRange range, CellFormat format, ApplyOptions options, boolean styledOnly, boolean skipHidden) {
		CalcState formats = book.getCalcState();
		ChangeLog changeLog = book.getChangeLog();
		if (changeLog != null) changeLog.captureRange(getSheetId(), range.start.row, range.end.row, range.start.col, range.end.col);
		boolean wholeColumns = range.height() == CellStore.MAX_ROW + 1, wholeRows = range.width() == CellStore.MAX_COL + 1;
		if (wholeColumns) {
			for (int col = range.start.col; col <= range.end.col; col++) {
				CellFormat merged = CalcState.merge(formats.getFormatOf(getColStyle(col)), format, options,
						col == range.start.col, col == range.end.col, true, true);
				setColStyle((short) col, (short) formats.indexOf(merged));
			}
		}
		if (wholeRows) {
			for (int row = range.start.row; row <= range.end.row; row++) {
				if (skipHidden && isRowHidden(row)) continue;
				CellFormat merged = CalcState.merge(formats.getFormatOf(getRowStyle(row)), format, options,
						true, true, row == range.start.row, row == range.end.row);
				setRowStyle(row, (short) formats.indexOf(merged));
			}
		}
		if (wholeColumns || wholeRows) {
			// Only the stored cells need their own style beside the column or row styles.
			java.util.List<int[]> stored = new java.util.ArrayList<int[]>();
			RowIterator cells = iterate(range);
			while (cells.hasNext()) {
				cells.advance();
				stored.add(new int[] {cells.getRow(), cells.getCol()});
			}
			for (int[] place : stored) applyStyleAt(range, place[0], place[1], format, options, styledOnly, skipHidden);
		} else {
			for (int row = range.start.row; row <= range.end.row; row++) {
				for (int col = range.start.col; col <= range.end.col; col++) {
					applyStyleAt(range, row, col, format, options, styledOnly, skipHidden);
				}
			}
		}
		if (changeLog != null) changeLog.finishRange(getSheetId(), range.start.row, range.end.row, range.start.col, range.end.col);
		book.setDirty(true);
	}

	private void applyStyleAt(CellRange range, int row, int col, CellFormat format, ApplyOptions options, boolean styledOnly, boolean skipHidden) {
		if (skipHidden && isRowHidden(row)) return;
		int style = effectiveStyle(row, col);
		if (styledOnly && (style == 0 || style == 15)) return;
		CalcState formats = book.getCalcState();
		CellFormat merged = CalcState.merge(formats.getFormatOf(style), format, options, col == range.start.col,
				col == range.end.col, row == range.start.row, row == range.end.row);
		setCellStyle(row, col, formats.indexOf(merged));
	}

	/** True when a cell of the range holds a value; with blanksCount set, a blank cell also counts. */
	public final boolean hasContent(CellRange range, int blanksCount) {
		RowIterator cells = iterate(range);
		while (cells.hasNext()) {
			cells.advance();
			CellRecord record = cells.current;
			if (record.isOnlyStyle() || record.isEmpty()) continue;
			if (blanksCount != 0 || ValueTypePool.typeOf(record.id) != 3) return true;
		}
		return false;
	}

	/**
	 * Enters text as a user types it: "=..." becomes a formula, a number a number, TRUE or FALSE
	 * a boolean, "" clears the value, anything else is text. The cell keeps its style; the change
	 * can be undone and, with auto-calc on, what depends on the cell is computed again at once.
	 */
	public final void setCellText(int row, int col, String text) {
		enterText(row, col, text, true);
	}

	/**
	 * As setCellText, but "=..." becomes a formula only with asFormula, else it stays text; with
	 * notify the cell is drawn again.
	 */
	public final void setCellText(int row, int col, String text, boolean asFormula, boolean notify) {
		enterText(row, col, text, asFormula);
		if (notify) refreshCell(row, col);
	}

	/** Redraws the sheet's view after a change of the cell. */
	public final void refreshCell(int row, int col) {
		getView().refresh();
	}

	private void enterText(int row, int col, String text, boolean asFormula) {
		ChangeLog changeLog = book.getChangeLog();
		int sheetId = getSheetId();
		if (changeLog != null) changeLog.captureCell(sheetId, row, col);
		if (asFormula && text.length() > 1 && text.charAt(0) == '=') {
			new CellRef(row, col, this, getValuePool()).setTokens(FormulaParser.parse(text.substring(1), new SheetAccess(book), 0, book.indexOfSheet(this), ExcelVersion.EXCEL97, null), true);
		} else {
			CellRecord record = getCellRecord(row, col);
			record.idType = 0;
			String trimmed = text.trim();
			if (text.isEmpty()) {
				record.id = 0;
			} else if (trimmed.equalsIgnoreCase("TRUE") || trimmed.equalsIgnoreCase("FALSE")) {
				record.id = ValueTypePool.boolId(trimmed.equalsIgnoreCase("TRUE"));
			} else {
				if (trimmed.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
					record.id = getValuePool().numberId(Double.parseDouble(trimmed));
				} else {
					record.id = getValuePool().stringId(text);
				}
			}
			cells.write(row, col, record);
		}
		if (changeLog != null) {
			changeLog.updateCell(sheetId, row, col);
			if (isAutoCalc()) {
				try {
					changeLog.flush();
				} catch (FormulaEngine.CircularReferenceException e) {
					// the cells of the loop keep the values recalculation gave them
				}
			}
		}
		book.setDirty(true);
	}

	/** Starts a batch of edits: recalculation waits for the matching endUpdate. */
	public final void beginUpdate() {
		if (updateDepth++ == 0) {
			updateAutoCalc = isAutoCalc();
			setAutoCalc(false);
		}
	}

	/** Ends a batch: the changed cells are computed again and the view relayouts. */
	public final void endUpdate() {
		if (updateDepth == 0 || --updateDepth > 0) return;
		setAutoCalc(updateAutoCalc);
		ChangeLog changeLog = book.getChangeLog();
		try {
			if (changeLog != null) changeLog.flush();
		} catch (FormulaEngine.CircularReferenceException e) {
			// the cells of the loop keep the values recalculation gave them
		}
		book.setDirty(true);
		getView().refreshLayout();
	}

	/** Ends a batch whose edits a transaction rollback takes back: nothing is computed again. */
	public final void rollbackUpdate(boolean refresh) {
		if (updateDepth == 0) return;
		updateDepth = 0;
		setAutoCalc(updateAutoCalc);
		if (refresh) getView().refreshLayout();
	}

	public final CellRange getSelectedRange() {
		return selection.getSelectedArea();
	}

	/** The block one cell takes: its merged block, or the cell alone. */
	public final CellRange getSingleCellRange(int row, int col) {
		CellRange merged = merges.find(row, col);
		return merged != null ? new CellRange(merged) : new CellRange(row, col, row, col);
	}

	/** The text of a value as shown in a cell width of width characters. */
	public static final class CellDetail {
		public final String formatCode;

		CellDetail(String formatCode) {
			this.formatCode = formatCode;
		}
	}

	public final CellDetail getCellDetail(int row, int col, int width) {
		String text = getCellText(row, col);
		return new CellDetail(text.length() > width ? text.substring(0, width) : text);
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

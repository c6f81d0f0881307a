package unnamed;

import java.util.BitSet;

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
	private final BitSet hiddenRows = new BitSet();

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

	public final boolean isRowHidden(int row) {
		return hiddenRows.get(row);
	}

	public final void setRowHidden(int row, boolean hidden) {
		hiddenRows.set(row, hidden);
	}

	public final RowIterator rangeIterator(int firstRow, int lastRow, int firstCol, int lastCol) {
		return new RowIterator(cells.cursor(firstRow, lastRow, firstCol, lastCol));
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
		public final CellStore.Cursor cursor;
		public final CellStore.Cursor cells;
		public final CellRecord current = new CellRecord();
		public final CellRecord record = current;

		RowIterator(CellStore.Cursor cursor) {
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
	}
}

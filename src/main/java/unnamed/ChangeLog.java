package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a book's cell edits to undo and to recalculation. capture... takes down a block's cells
 * before an edit, so that the open transaction can put them back; finish, commit, update and
 * record... name what an edit changed, and flush (also apply, commit) computes again every formula
 * that depends on it. Sheets are named by their position in the book.
 */
public final class ChangeLog {
	private final SheetBook book;
	/** Blocks taken down before an edit whose state after the edit is not yet known. */
	private final List<BlockAtom> captured = new ArrayList<BlockAtom>();
	/** Blocks changed since the last flush: sheet, first row, last row, first column, last column. */
	private final List<int[]> changed = new ArrayList<int[]>();

	public ChangeLog(SheetBook book) {
		this.book = book;
	}

	public void captureRange(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		BlockAtom atom = new BlockAtom(book.getSheet(sheet), new CellRange(firstRow, firstCol, lastRow, lastCol));
		atom.recordChange();
		captured.add(atom);
	}

	public void captureCell(int sheet, int row, int col) {
		captureRange(sheet, row, row, col, col);
	}

	/** Takes the block down; with recalc set its formulas are also computed again on the next flush. */
	public void recordRange(int sheet, int firstRow, int lastRow, int firstCol, int lastCol, boolean recalc) {
		captureRange(sheet, firstRow, lastRow, firstCol, lastCol);
		if (recalc) recalcRange(sheet, firstRow, lastRow, firstCol, lastCol);
	}

	/** The block is about to be cleared or overwritten. */
	public void recordClear(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		recordRange(sheet, firstRow, lastRow, firstCol, lastCol, true);
	}

	/** The block's cells were changed: they and their dependents are computed again on the next flush. */
	public void recalcRange(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		changed.add(new int[] {sheet, firstRow, lastRow, firstCol, lastCol});
	}

	public void record(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		recalcRange(sheet, firstRow, lastRow, firstCol, lastCol);
	}

	public void recordChange(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		recalcRange(sheet, firstRow, lastRow, firstCol, lastCol);
	}

	/** The edit of the captured blocks is done: their undo steps get the cells as they are now. */
	public void finishRange(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		finishCaptured();
		recalcRange(sheet, firstRow, lastRow, firstCol, lastCol);
	}

	public void commitRange(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		finishRange(sheet, firstRow, lastRow, firstCol, lastCol);
	}

	/** The cell's formula was rewritten; flush takes its references down again. */
	public void updateCell(int sheet, int row, int col) {
		finishRange(sheet, row, row, col, col);
	}

	public void commitCell(int sheet, int row, int col) {
		finishRange(sheet, row, row, col, col);
	}

	public void commit() {
		flush();
	}

	public void apply() {
		flush();
	}

	/**
	 * Computes again the changed cells and every formula that depends on them. Cells are moved by
	 * inserts, deletes and pastes, so the formulas and their references are taken down afresh.
	 */
	public void flush() {
		finishCaptured();
		FormulaEngine engine = rebuild();
		for (int[] block : changed) {
			if (block[0] < book.getSheetCount()) engine.invalidateRange(block[0], block[1], block[2], block[3], block[4]);
		}
		changed.clear();
		engine.recalculate();
	}

	/**
	 * Takes down the formulas of a book just loaded, so that the first insert or delete moves their
	 * references, and computes them: a file may hold no value for a formula.
	 */
	public void registerFormulas() {
		FormulaEngine engine = rebuild();
		engine.markAllDirty();
		try {
			engine.recalculate();
		} catch (FormulaEngine.CircularReferenceException e) {
			// the cells of the loop keep the values recalculation gave them
		}
	}

	private FormulaEngine rebuild() {
		NameRegistry registry = book.getNameRegistry();
		if (registry != null) registry.clear();
		final SheetBook workbook = book;
		FormulaEngine engine = new FormulaEngine(new EvalContext(() -> workbook), new SheetAccess(book));
		for (int i = 0; i < book.getSheetCount(); i++) {
			engine.addRange(i, 0, CellStore.MAX_ROW, 0, CellStore.MAX_COL);
		}
		return engine;
	}

	private void finishCaptured() {
		for (BlockAtom atom : captured) atom.state = atom.done = Cells.read(atom.sheet, atom.block);
		captured.clear();
	}

	/**
	 * A block of a sheet whose cells an undo or a redo puts back; what depends on them is then
	 * computed again.
	 */
	private final class BlockAtom extends TransactionAtom<Cells> {
		final Sheet sheet;
		final CellRange block;
		/** The block as the edit left it; an undo takes it down again, with what the edit changed after it was finished. */
		Cells done;

		BlockAtom(Sheet sheet, CellRange block) {
			super(Cells.read(sheet, block));
			this.sheet = sheet;
			this.block = block;
			// The cells as taken down are older than the open transaction, so it keeps them.
			state.creationDepth--;
		}

		@Override
		public void onUndo(boolean archived) {
			if (done != null) done.set(Cells.read(sheet, block));
			putBack();
		}

		@Override
		public void onRedo(boolean archived) {
			putBack();
		}

		private void putBack() {
			((Cells) state).write(sheet, block);
			int position = book.indexOfSheet(sheet);
			if (position < 0) return;
			recalcRange(position, block.start.row, block.end.row, block.start.col, block.end.col);
			try {
				flush();
			} catch (FormulaEngine.CircularReferenceException e) {
				// the cells of the loop keep the values recalculation gave them
			}
		}
	}

	/**
	 * The records of a block's cells, with their positions; for a block of whole rows also the
	 * rows' information (heights, hidden flags), which inserts and deletes shift with the cells.
	 */
	private static final class Cells extends AtomState {
		List<int[]> positions;
		List<byte[]> records;
		List<RowInfo> rows;

		private Cells(List<int[]> positions, List<byte[]> records, List<RowInfo> rows) {
			this.positions = positions;
			this.records = records;
			this.rows = rows;
		}

		void set(Cells cells) {
			positions = cells.positions;
			records = cells.records;
			rows = cells.rows;
		}

		static Cells read(Sheet sheet, CellRange block) {
			List<int[]> positions = new ArrayList<int[]>();
			List<byte[]> records = new ArrayList<byte[]>();
			Sheet.RowIterator cells = sheet.iterate(block);
			while (cells.hasNext()) {
				cells.advance();
				positions.add(new int[] {cells.getRow(), cells.getCol()});
				records.add(cells.cursor.getBytes().clone());
			}
			boolean wholeRows = block.width() > CellRange.MAX_COL;
			return new Cells(positions, records, wholeRows ? sheet.getRowInfos().copy(block.start.row, block.end.row) : null);
		}

		void write(Sheet sheet, CellRange block) {
			CellRecord empty = new CellRecord();
			List<int[]> current = read(sheet, block).positions;
			for (int[] position : current) sheet.writeCell(position[0], position[1], empty);
			for (int i = 0; i < positions.size(); i++) {
				sheet.getCellStore().write(positions.get(i)[0], positions.get(i)[1], records.get(i));
			}
			if (rows != null) sheet.getRowInfos().restore(block.start.row, block.end.row, rows);
		}

		@Override
		public AtomState duplicate() {
			return new Cells(positions, records, rows);
		}
	}
}

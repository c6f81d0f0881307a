/*
 * Keeps every attached cell in one list and recalculates the dirty ones. Attach and detach calls
 * edit that list, the volatile list and the grid's DependencyTracker, recording a HistoryEntry
 * that onUndo and onRedo replay. The markDirty methods flag cells and follow the tracker with a
 * stack; calculate then evaluates flagged cells in passes. Writers call interrupt first so a
 * running calculate stops early, then hold calcLock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class RecalcEngine extends TransactionAtom<RecalcEngine.HistoryEntry>
{
	private final Evaluator evaluator;

    /**
     * All attached cells; calculate rebuilds this list with cells that needed a retry placed after
     * those finished earlier.
     */
    private ArrayList<Cell> cells = new ArrayList<Cell>();

	public final Grid grid;

	/**
	 * Cells that CellFilter.isVolatile accepts; they are flagged again whenever a markDirty call
	 * turns fullRecalc on.
	 */
	public final ArrayList<Cell> dirtyCells = new ArrayList<Cell>();

	/**
	 * calculate does nothing unless this is set; it stays set after a cancelled or out-of-memory
	 * run, so the next call resumes.
	 */
	public volatile boolean fullRecalc = false;

	private volatile boolean cancelled = false;

	public volatile boolean calculating = false;

	private final Lock stateLock = new ReentrantLock();

	public final Lock calcLock = new ReentrantLock();

	private Progress progress = null;

	public RecalcEngine(final Evaluator evaluator, final Grid grid) {
		super(new HistoryEntry());
		this.evaluator = evaluator;
		this.grid      = grid;

		Booleans.shared.register(grid.getContext());
	}

	/**
	 * Flags each listed cell and each existing cell inside each listed range, pushing only cells
	 * that were clean, so cyclic references cannot loop. Both input lists are emptied.
	 */
	private void collectDirtyCells(ArrayList<Cell> refs, ArrayList<ClippedRange> red, Stack<Cell> stack) {
		int size = refs.size();
		for (int i = 0; i < size; i++) {
			Cell dc = refs.get(i);
			if (!dc.isDirty()) {
				dc.setDirty(true);
				stack.push(dc);
			}
		}
		refs.clear();

		size = red.size();
		for (int i = 0; i < size; i++) {
			ClippedRange r = red.get(i);

			final int sheet = r.owner.getSheet();
			final int cl = r.range.firstCol;
			final int cr = r.range.lastCol;
			final int ct = r.range.firstRow;
			final int cb = r.range.lastRow;

			for (int row = ct; row <= cb; row++) {
				for (int col = cl; col <= cr; col++) {
					Cell cell = grid.getCell(sheet, row, col);
					if (cell != null) {
						if (!cell.isDirty()) {
							cell.setDirty(true);
							stack.push(cell);
						}
					}
				}
			}
		}
		red.clear();
	}

	/**
	 * Replays an entry: kind 0 does nothing; undoing an attach or redoing a detach removes its
	 * cells; the opposite pair adds them back and relists volatile ones; any other kind throws
	 * IllegalArgumentException.
	 */
	private void applyHistory(boolean undo, HistoryEntry entry) {
		if (entry.changeKind == 0) {
			return;
		}
		if (entry.changeKind == 1 && undo || entry.changeKind == 2 && !undo) {
			int size = entry.changedCells.size();
			for (int i = 0; i < size; i++) {
				Cell cell = entry.changedCells.get(i);
				cells.remove(cell);
				dirtyCells.remove(cell);
			}
			return;
		}
		if (entry.changeKind == 2 && undo || entry.changeKind == 1 && !undo) {
			int size = entry.changedCells.size();
			for (int i = 0; i < size; i++) {
				Cell cell = entry.changedCells.get(i);
				cells.add(cell);
				if (CellFilter.isVolatile(cell.getTokens(), cell, grid)) {
					this.dirtyCells.add(cell);
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Removes from both lists every cell of the sheet inside range and drops it from the tracker,
	 * saving the cells as a kind 2 entry; the sheet index is first turned into the id that cells
	 * report.
	 */
	public final void detachRange(int sheet, CellRange3 range) {
		interrupt();
		this.calcLock.lock();
		try {
			recordChange();
			super.state.changeKind = 2;
			int index = grid.getSheetId(sheet);
			for (Iterator<Cell> iterator = this.cells.iterator(); iterator.hasNext();) {
				Cell cell = iterator.next();
				if (cell.getSheetId() == index && range.contains(cell.getRow(), cell.getColumn())) {
					super.state.changedCells.add(cell);
					iterator.remove();
					grid.getDependencyTracker().removeCell(cell, grid);
				}
			}
			for (Iterator<Cell> dcIterator = this.dirtyCells.iterator(); dcIterator.hasNext();) {
				Cell cell = dcIterator.next();
				if (cell.getSheetId() == index && range.contains(cell.getRow(), cell.getColumn())) {
					dcIterator.remove();
				}
			}
		} finally {
			this.calcLock.unlock();
		}
	}

	/**
	 * Adds each existing cell of range to the list and the tracker, and volatile ones also to
	 * dirtyCells; with push false nothing is recorded for undo.
	 */
	public final void attachRange(int sheet, CellRange3 range, boolean push) {
		interrupt();
		this.calcLock.lock();
		try {
			if (push) {
				recordChange();
				super.state.changeKind = 1;
			}
			Iterator<Cell> iterator = grid.getSheetCells(sheet).iterator(range);
			while (iterator.hasNext()) {
				Cell cell = iterator.next();
				if (cell != null) {
					if (push) {
						super.state.changedCells.add(cell);
					}
					this.cells.add(cell);
					if (CellFilter.isVolatile(cell.getTokens(), cell, grid)) {
						this.dirtyCells.add(cell);
					}
					grid.getDependencyTracker().addCell(cell, grid, push);
				}
			}
		} finally {
			this.calcLock.unlock();
		}
	}

	/**
	 * Records cell as a kind 2 entry, then removes every listed entry at its sheet, row and
	 * column, not only the same object.
	 */
	public final void detachCell(Cell cell) {
		interrupt();
		this.calcLock.lock();
		try {
			recordChange();
			super.state.changeKind = 2;
			super.state.changedCells.add(cell);

			for (Iterator<Cell> iterator = this.cells.iterator(); iterator.hasNext();) {
				Cell cn = iterator.next();
				if (cn.getSheetId() == cell.getSheetId() && cn.getRow() == cell.getRow() && cn.getColumn() == cell.getColumn()) {
					iterator.remove();
				}
			}
			for (Iterator<Cell> dcIterator = this.dirtyCells.iterator(); dcIterator.hasNext();) {
				Cell cn = dcIterator.next();
				if (cn.getSheetId() == cell.getSheetId() && cn.getRow() == cell.getRow() && cn.getColumn() == cell.getColumn()) {
					dcIterator.remove();
				}
			}
			grid.getDependencyTracker().removeCell(cell, grid);
		} finally {
			this.calcLock.unlock();
		}
	}

	/**
	 * Appends cell without checking for an entry at the same position; push decides whether a kind
	 * 1 entry is recorded.
	 */
	public final void attachCell(Cell cell, boolean push) {
		interrupt();
		this.calcLock.lock();
		try {
			if (push) {
				recordChange();
				super.state.changeKind = 1;
				super.state.changedCells.add(cell);
			}
			this.cells.add(cell);
			if (CellFilter.isVolatile(cell.getTokens(), cell, grid)) {
				dirtyCells.add(cell);
			}
			grid.getDependencyTracker().addCell(cell, grid, push);
		} finally {
			this.calcLock.unlock();
		}
	}

	/**
	 * Pops cells and asks the tracker for their dependents, pushing newly flagged ones through
	 * collectDirtyCells until the stack is empty. A formula is looked up by its whole row and
	 * column block; any type other than ValueCell or FormulaCell throws IllegalStateException.
	 */
	public void propagateDirty(Stack<Cell> stack) {
		final DependencyTracker tracker = grid.getDependencyTracker();
        ArrayList<Cell> cellList = new ArrayList<Cell>();
        ArrayList<ClippedRange> rangeList = new ArrayList<ClippedRange>();

		while (stack.size() > 0) {
			final Cell cell = stack.pop();

			if (cell instanceof ValueCell) {
				tracker.collectDependents(cell.getSheetId(), cell.getRow(), cell.getColumn(), cellList, rangeList);
			} else if (cell instanceof FormulaCell) {
				final FormulaCell formula = (FormulaCell) cell;
				CellRange3 range = new CellRange3(formula.getRow(), formula.getLastRow(), formula.getColumn(), formula.getLastColumn());
				tracker.collectDependents(cell.getSheetId(), range, cellList, rangeList);
			} else {
				throw new IllegalStateException("Unexpected data type");
			}

			collectDirtyCells(cellList, rangeList, stack);
			cellList.clear();
			rangeList.clear();
		}
	}

	/**
	 * Flags the dependents of a changed block and everything downstream. pushChange also flags the
	 * block's own cells, but they are not pushed, so propagation starts from the dependents.
	 */
	public final void markDirtyRange(int sheet, CellRange3 range, boolean pushChange) {
		interrupt();
		this.calcLock.lock();
		try {
			Stack<Cell> stack = new Stack<Cell>();

			// While fullRecalc is off, the first mark also re-flags and pushes all volatile cells.
			if (!fullRecalc) {
				fullRecalc = true;
				int size = dirtyCells.size();
				for (int i = 0; i < size; ++i) {
					Cell cell = dirtyCells.get(i);
					cell.setDirty(true);
					stack.push(cell);
				}
			}

			int index = grid.getSheetId(sheet);
			if (pushChange) {
				// Picks the cheaper walk: a 10 by 10 block is 100 positions, so with 5000 listed
				// cells the block is iterated, and with 50 the list is scanned.
				if ((range.lastRow - range.firstRow + 1) * (range.lastCol - range.firstCol + 1) < cells.size()) {
					Iterator<Cell> iterator = grid.getSheetCells(sheet).iterator(range);
					while (iterator.hasNext()) {
						Cell cell = iterator.next();
						if (cell != null) {
							cell.setDirty(true);
						}
					}
				} else {
					int size = cells.size();
					for (int i = 0; i < size; i++) {
						Cell c2 = cells.get(i);
						if (c2.getSheetId() == index && range.contains(c2.getRow(), c2.getColumn())) {
							c2.setDirty(true);
						}
					}
				}
			}

			DependencyTracker tracker = grid.getDependencyTracker();
			ArrayList<Cell> cellList = new ArrayList<Cell>();
            ArrayList<ClippedRange> rangeList = new ArrayList<ClippedRange>();
			tracker.collectDependents(index, range, cellList, rangeList);

			collectDirtyCells(cellList, rangeList, stack);
			propagateDirty(stack);
		} finally {
			this.calcLock.unlock();
		}
	}

	/**
	 * Evaluates dirty cells in passes when fullRecalc is set; once a pass's retry list is as long
	 * as its input, the cells left are marked circular and CircularReferenceException is thrown.
	 */
	public final void calculate() {
		boolean oom = false;
		// Set before waiting on calcLock, so an interrupt that arrives during the wait cancels
		// this call.
		this.calculating = true;
		this.calcLock.lock();
		try {
			System.currentTimeMillis();

			if (this.fullRecalc) {
				if (this.progress != null) {
					int size = this.cells.size();
					if (!this.progress.started) {
						ProgressState state = this.progress.state;
						this.progress.started = true;
					}
					this.progress.total = size;
					this.progress.completed = 0;
				}

				// first gathers finished cells and second the retries: if 3 of 10 cells throw
				// EvalException2, the next pass runs those 3, and if all 3 throw again the loop
				// ends.
				ArrayList<Cell> first = new ArrayList<Cell>();
				int length = 0;
				// cells that failed to evaluate are retried as long as a pass makes progress
				while (!this.cancelled && this.cells.size() != length) {
					length = this.cells.size();
					ArrayList<Cell> second = new ArrayList<Cell>();
					for (int i = 0; i < length; i++) {
						Cell cell = this.cells.get(i);
						// On cancel, the current, unvisited and retry cells move to first with
						// their flags unchanged, the list is emptied so the loop exits, and oom
						// keeps fullRecalc set.
						if (this.cancelled) {
							while (i < length) {
								first.add(this.cells.get(i++));
							}
							oom = true;
							first.addAll(second);
							second.clear();
							this.cells.clear();
							break;
						}
						if (cell.isDirty()) {
							try {
								System.currentTimeMillis();
								if (cell instanceof ValueCell) {
									ValueCell valueCell = (ValueCell) cell;
									EvaluationContext context = new EvaluationContext(this.evaluator.engine, this.evaluator.workbook,
											valueCell.getSheet(), valueCell.getRow(), valueCell.getColumn());
									EvalValue result = ValueResolver.resolve(
											this.evaluator.engine.evaluate(context, valueCell.getTokens()), context);
									if (result instanceof NumberValue) {
										valueCell.setNumberValue(((NumberValue) result).getNumberValue());
									} else if (result instanceof BooleanValue) {
										valueCell.setBooleanValue(((BooleanValue) result).getBooleanValue());
									} else if (result instanceof StringValue) {
										valueCell.setStringValue(((StringValue) result).getStringValue());
									} else if (result instanceof ErrorValue) {
										valueCell.setErrorCode((byte) ((ErrorValue) result).getErrorCode());
									} else {
										throw new RuntimeException("Unexpected eval class (" + result.getClass().getName() + ")");
									}
								} else {
									FormulaCell formula = (FormulaCell) cell;
									EvaluationContext context = new EvaluationContext(this.evaluator.engine, this.evaluator.workbook,
											formula.getSheet(), formula.getRow(), formula.getColumn(),
											formula.getLastRow(), formula.getLastColumn());
									Evaluator.applyArrayResult(formula, this.evaluator.engine.evaluate(context, formula.getTokens()));
								}
								System.currentTimeMillis();
							} catch (OutOfMemoryError ex) {
								while (i < length) {
									first.add(this.cells.get(i++));
								}
								oom = true;
								first.addAll(second);
								second.clear();
								this.cells.clear();
								break;
							} catch (EvalException2 e) {
								second.add(cell);
								continue;
							} catch (RuntimeException e2) {
							}
							cell.setDirty(false);
							if (this.progress != null) {
								this.progress.step();
							}
							first.add(cell);
						} else {
							if (this.progress != null) {
								this.progress.step();
							}
							first.add(cell);
						}
					}
					this.cells = second;
				}
				if (this.progress != null) {
					ProgressState state2 = this.progress.state;
				}

				if (this.cells.size() != 0) {
					for (int i2 = 0, j = this.cells.size(); i2 < j; ++i2) {
						Cell cell = this.cells.get(i2);
						cell.markCircular();
						cell.setDirty(false);
						first.add(cell);
					}
					this.cells = first;

					throw new CircularReferenceException("circle reference detected");
				}
				this.cells = first;
			}
		} finally {
			// Cleared after a complete run or a circular error, and kept after a cancel or out of
			// memory.
			this.fullRecalc = oom;

			this.stateLock.lock();
			this.calculating = false;
			this.cancelled = false;
			this.stateLock.unlock();
			this.calcLock.unlock();
		}
	}

	public final void markAllDirty() {
		interrupt();
		this.calcLock.lock();
		try {
			this.fullRecalc = true;
			for (int i = 0, j = this.cells.size(); i < j; i++) {
				this.cells.get(i).setDirty(true);
			}
		} finally {
			this.calcLock.unlock();
		}
	}

	/**
	 * Flags the cell at sheet, row and col and its dependents; a negative coordinate skips this
	 * step and only re-flags volatile cells if fullRecalc was off.
	 */
	public final void markDirtyCell(int sheet, int row, int col) {
		interrupt();
		this.calcLock.lock();
		try {
			Stack<Cell> stack = new Stack<Cell>();

			if (!fullRecalc) {
				fullRecalc = true;
				for (int i = 0, j = dirtyCells.size(); i < j; i++) {
					Cell dirtyCell = dirtyCells.get(i);
					dirtyCell.setDirty(true);
					stack.push(dirtyCell);
				}
			}

			if (sheet >= 0 && row >= 0 && col >= 0) {
				Cell cell = grid.getCell(sheet, row, col);
				if (cell != null) {
					cell.setDirty(true);
					stack.push(cell);
				} else {
					DependencyTracker tracker = grid.getDependencyTracker();

					ArrayList<Cell> refs = new ArrayList<Cell>();
					ArrayList<ClippedRange> red = new ArrayList<ClippedRange>();

					tracker.collectDependents(grid.getSheetId(sheet), row, col, refs, red);
					collectDirtyCells(refs, red, stack);
				}
			}

			propagateDirty(stack);
		} finally {
			this.calcLock.unlock();
		}
	}

	/**
	 * Sets cancelled only while calculating is set, so a later calculate does not start out
	 * cancelled.
	 */
	public final void interrupt() {
		this.stateLock.lock();
		if (calculating) {
			cancelled = true;
		}
		this.stateLock.unlock();
	}

	/**
	 * Applies the current entry in the undo direction only when called with true.
	 */
	public final void onUndo(boolean undo) {
		if (undo) {
			applyHistory(undo, super.state);
		}
	}

	/**
	 * Applies the current entry only when called with false, which applyHistory treats as redo.
	 */
	public final void onRedo(boolean redo) {
		if (!redo) {
			applyHistory(redo, super.state);
		}
	}

	/**
	 * One change: the cells added or removed, and changeKind, which is 1 for an attach and 2 for a
	 * detach.
	 */
	public static final class HistoryEntry extends AtomState {
		public ArrayList<Cell> changedCells = new ArrayList<Cell>(2);
		public int changeKind;

		protected HistoryEntry() {}

		/**
		 * Returns a new empty entry with creationDepth 0; nothing is copied.
		 */
		public final AtomState duplicate() {
			AtomState newState = new HistoryEntry();
			newState.creationDepth = 0;
			return newState;
		}
	}

	public static final class CircularReferenceException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public CircularReferenceException() {}

		public CircularReferenceException(String s) {
			super(s);
		}
	}
}

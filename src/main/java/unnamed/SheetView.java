/*
 * Views one sheet for formula evaluation and for notifying change listeners. A rectangle can be
 * iterated in three ways. The first yields CellRef objects for cells holding a value entry. The
 * second yields a SheetCell for every position. The third clips the range to the sheet bounds and
 * skips hidden or filtered rows and cells using function index 344. Refresh and change events go
 * to the book's listeners first, then to a copy of the sheet's own listener list, so a listener
 * can unregister while it is being notified.
 */
package unnamed;

import java.util.Iterator;

public class SheetView implements RowSource, RowView {

	final Sheet sheet;
	final int index;

	public SheetView(Sheet sheet, int index) {
		this.sheet = sheet;
		this.index = index;
	}

	/** Redraws the sheet: the book's listeners and the sheet's own hear a refresh. */
	public final void refresh() {
		sheet.getBook().getChangeListeners().onRefresh();
		for (ChangeListener listener : new java.util.ArrayList<ChangeListener>(sheet.getListeners()))
			listener.onRefresh();
	}

	public final void repaint() {
		refresh();
	}

	/** Rows, columns or cells changed size or content: the book's listeners and the sheet's own hear a change. */
	public final void refreshLayout() {
		sheet.getBook().getChangeListeners().onChanged();
		for (ChangeListener listener : new java.util.ArrayList<ChangeListener>(sheet.getListeners()))
			listener.onChanged();
	}

	public final void fireChange() {
		refreshLayout();
	}

	/** Back to the sheet's first cell: the view scrolls to row 0, column 0 and redraws. */
	public final void resetViews() {
		sheet.setTopLeftRow(0);
		sheet.setTopLeftCol(0);
		refresh();
	}

	@Override
	public final boolean isRowHidden(int row) {
		return sheet.isRowHidden(row);
	}

	@Override
	public final boolean isInArrayRange(int row) {
		// Only a hidden row can qualify, and it must also lie within the row range of a pivot
		// filter that is currently filtering.
		if (!sheet.isRowHidden(row)) return false;
		RangeEditor rangeEditor = sheet.getRangeEditor();
		if (!rangeEditor.hasPivot()) return false;
		RangeFilter pivot = rangeEditor.getPivot();
		assert pivot != null;
		if (!pivot.isFiltering()) return false;
		CellRect range = pivot.getRange();
		return range.getFirstRow() <= row && row <= range.getLastRow();
	}

	@Override
	public final Iterator<Cell> iterateCells(int firstRow, int lastRow, int firstCol, int lastCol) {
		Sheet.RowIterator iterator = sheet.rangeIterator(firstRow, lastRow, firstCol, lastCol);
		return new Iterator() {
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Object next() {
				iterator.advance();
				CellRecord cellRecord = iterator.getCurrentRecord();
				// Cells with idType 0 or 2 come out as null elements rather than being skipped.
				if (cellRecord.idType != 0 && cellRecord.idType != 2)
					return new CellRef(iterator.getCurrentRow(), iterator.getCurrentCol(), sheet,
							sheet.getValuePool());
				return null;
			}

			@Override
			public void remove() {
				throw new RuntimeException("Don't call this method!");
			}
		};
	}

	@Override
	public final Iterator<CellValue> iterateCells(int firstRow, int lastRow, int firstCol,
			int lastCol, boolean allowShared) {
		return new RangeIterator(firstRow, lastRow, firstCol, lastCol, allowShared);
	}

	@Override
	public final Iterator<CellValue> iterateCellRefs(int firstRow, int lastRow, int firstCol,
			int lastCol) {
		Sheet.RowIterator iterator = sheet.rangeIterator(firstRow, lastRow, firstCol, lastCol);
		return new Iterator() {
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Object next() {
				iterator.advance();
				// Every position yields a SheetCell, whatever its record holds.
				return new SheetCell(sheet, iterator.getCurrentRecord(), iterator.getCurrentRow(),
						iterator.getCurrentCol());
			}

			@Override
			public void remove() {
				throw new RuntimeException("Don't call this method!");
			}
		};
	}

	@Override
	public final CellValue getCell(int row, int col) {
		CellRecord cellRecord = sheet.getCellRecord(row, col);
		return new SheetCell(sheet, cellRecord, row, col);
	}

	/**
	 * Iterates the cells of a rectangle clipped to the sheet bounds, skipping filtered rows and
	 * cells whose formula contains a token with code 344.
	 */
	final class RangeIterator implements Iterator {

		final boolean allowShared;
		final int firstRow;
		final int lastRow;
		final int firstCol;
		final int lastCol;
		int currentRow;
		int currentCol;

		public RangeIterator(int firstRow, int lastRow, int firstCol, int lastCol,
				boolean allowShared) {
			this.allowShared = allowShared;
			CellRange bounds = sheet.getBounds();
			// Clamps to the sheet bounds. For example, rows 0 to 1000 on a sheet spanning rows 5
			// to 20 iterate rows 5 to 20.
			this.firstRow = Math.max(firstRow, bounds.first.row);
			this.lastRow = Math.min(lastRow, bounds.last.row);
			this.firstCol = Math.max(firstCol, bounds.first.col);
			this.lastCol = Math.min(lastCol, bounds.last.col);
			this.currentRow = this.firstRow;
			// Starts one column before the first so that the constructor's advance lands on the
			// first candidate cell.
			this.currentCol = this.firstCol - 1;
			advance();
		}

		private void advance() {
			do {
				currentCol++;
				if (currentCol > lastCol) {
					currentCol = firstCol;
					currentRow++;
				}
				if (currentRow > lastRow) return;

				// && binds tighter than ||, so hidden rows are skipped only when allowShared is
				// set, while rows inside a filtering range are skipped regardless. The column
				// reset skips the rest of the row.
				if (allowShared && isRowHidden(currentRow) || isInArrayRange(currentRow)) {
					currentCol = firstCol - 1;
					currentRow++;
					continue;
				}

				// A cell without formula tokens stops the scan and is returned, and so is a cell
				// whose tokens contain no RawPtg with function index 344.
				Ptg[] tokens = CellRef.readTokens(sheet, currentRow, currentCol, true);
				if (tokens == null) return;
				boolean arrayRef = false;
				for (int i = 0, arraySize = tokens.length; i < arraySize; i++)
					if (tokens[i] instanceof RawPtg)
						if (((RawPtg) tokens[i]).getFunctionIndex() == 344) {
							arrayRef = true;
							break;
						}
				if (!arrayRef) return;
			} while (true);
		}

		@Override
		public final boolean hasNext() {
			return currentRow <= lastRow;
		}

		@Override
		public final Object next() {
			// The position is captured before advance moves to the next match.
			int row = currentRow;
			int col = currentCol;
			CellRecord cellRecord = sheet.getCellRecord(row, col);
			advance();
			// Null when the sheet has no record at that position.
			return cellRecord == null ? null : new SheetCell(sheet, cellRecord, row, col);
		}

		@Override
		public final void remove() {
			throw new RuntimeException("don't do this with this iterator");
		}
	}
}

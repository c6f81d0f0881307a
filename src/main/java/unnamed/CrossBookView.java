/*
 * Presents an external workbook's cached rows as a row view in which no row is hidden or filtered.
 * A cell lookup scans the cached rows for one with a matching index whose column span covers the
 * column, and wraps that value in a CachedValue. The iterator walks a rectangle row by row through
 * that same lookup, so every cell in the range must be cached or iteration throws.
 */
package unnamed;

import java.util.Iterator;

/**
 * Row view over the cached values of an external workbook.
 */
public final class CrossBookView implements RowView {

	LinkTable.ExternalBook sheet;

	public CrossBookView(LinkTable.ExternalBook sheet) {
		this.sheet = sheet;
	}

	@Override
	public final boolean isRowHidden(int row) {
		return false;
	}

	@Override
	public final boolean isInArrayRange(int row) {
		return false;
	}

	@Override
	public final Iterator<CellValue> iterateCells(int firstRow, int lastRow, int firstCol,
			int lastCol, boolean force) {
		// The force flag is ignored, and both iteration methods return the same kind of iterator.
		return new CrossBookIterator(firstRow, lastRow, firstCol, lastCol);
	}

	@Override
	public final Iterator<CellValue> iterateCellRefs(int firstRow, int lastRow, int firstCol,
			int lastCol) {
		return new CrossBookIterator(firstRow, lastRow, firstCol, lastCol);
	}

	@Override
	public final CellValue getCell(int row, int col) {
		// Linear scan. If cached rows overlap, the first match in the list wins.
		for (CachedRow cachedRow : sheet.getCachedRows()) {
			if (cachedRow.getRowIndex() == row && cachedRow.getFirstColumn() <= col
					&& col <= cachedRow.getLastColumn()) return new CachedValue(row, col,
					cachedRow.getValueAt(col));
		}
		throw new IllegalStateException("cached value for cross book not found");
	}

	final class CrossBookIterator implements Iterator {

		final int firstRow;
		final int lastRow;
		final int firstCol;
		final int lastCol;
		int currentRow;
		int currentCol;

		public CrossBookIterator(int firstRow, int lastRow, int firstCol, int lastCol) {
			this.firstRow = firstRow;
			this.lastRow = lastRow;
			this.firstCol = firstCol;
			this.lastCol = lastCol;
			this.currentRow = this.firstRow;
			this.currentCol = this.firstCol;
		}

		@Override
		public final boolean hasNext() {
			// Iteration ends once the row passes lastRow, so a range with firstRow greater than
			// lastRow yields nothing.
			return currentRow <= lastRow;
		}

		@Override
		public final Object next() {
			CellValue cell = getCell(currentRow, currentCol);
			currentCol++;
			// Wraps back to firstCol on the next row. For example, columns 2 to 3 visit (r,2),
			// (r,3), then (r+1,2).
			if (currentCol > lastCol) {
				currentRow++;
				currentCol = this.firstCol;
			}
			return cell;
		}

		@Override
		public final void remove() {
			throw new RuntimeException("operation not allowed in this iterator");
		}
	}
}

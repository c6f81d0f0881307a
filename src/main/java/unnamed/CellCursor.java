package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NoSuchElementException;

/**
 * A walk over the cells of a block of a CellStore, row by row, left to right: advance (or next)
 * moves to the following cell, whose position and record bytes it then gives.
 */
public final class CellCursor {
	private final Iterator<Map.Entry<Integer, byte[]>> rowIterator;
	private final int firstCol;
	private final int lastCol;
	private final byte[] bytes = new byte[CellStore.RECORD_SIZE];
	private int row = -1;
	private int col = -1;
	private int nextRow = -1;
	private int nextCol = -1;
	private byte[] nextCells;

	CellCursor(NavigableMap<Integer, byte[]> rows, int firstRow, int lastRow, int firstCol, int lastCol) {
		this.firstCol = Math.max(firstCol, 0);
		this.lastCol = Math.min(lastCol, CellStore.MAX_COL);
		this.rowIterator = firstRow > lastRow ? null : rows.subMap(firstRow, true, lastRow, true).entrySet().iterator();
		find(this.firstCol);
	}

	private void find(int fromCol) {
		int col = fromCol;
		byte[] cells = nextCells;
		while (true) {
			if (cells != null) {
				for (int end = Math.min(lastCol, cells.length / CellStore.RECORD_SIZE - 1); col <= end; col++) {
					if (CellStore.isCell(cells, col)) {
						nextCells = cells;
						nextCol = col;
						return;
					}
				}
			}
			if (rowIterator == null || !rowIterator.hasNext()) {
				nextCells = null;
				return;
			}
			Map.Entry<Integer, byte[]> entry = rowIterator.next();
			cells = entry.getValue();
			nextRow = entry.getKey();
			col = firstCol;
		}
	}

	public boolean hasNext() {
		return nextCells != null;
	}

	public void next() {
		if (nextCells == null) throw new NoSuchElementException();
		row = nextRow;
		col = nextCol;
		System.arraycopy(nextCells, col * CellStore.RECORD_SIZE, bytes, 0, CellStore.RECORD_SIZE);
		find(col + 1);
	}

	public void advance() {
		next();
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	/** The record bytes of the current cell, as read when the cursor reached it. */
	public byte[] getBytes() {
		return bytes;
	}
}

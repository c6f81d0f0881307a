package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * The cells of one sheet as 7-byte records (see CellRecord), kept row by row; a cell whose bytes
 * are all zero is no cell. Rows run from 0 to 65535 and columns from 0 to 255.
 */
public final class CellStore {
	static final int RECORD_SIZE = 7;
	static final int MAX_ROW = 65535;
	static final int MAX_COL = 255;

	private final TreeMap<Integer, byte[]> rows = new TreeMap<Integer, byte[]>();
	private final byte[] scratch = new byte[RECORD_SIZE];

	public static boolean isValidRow(int row) {
		return row >= 0 && row <= MAX_ROW;
	}

	public static boolean isValidCol(int col) {
		return col >= 0 && col <= MAX_COL;
	}

	/** The store reads its own flag bytes. */
	public CellStore getFlagReader() {
		return this;
	}

	/** Copies the cell's 7 record bytes into out, zeros for no cell. */
	public void readFlags(int row, int col, byte[] out) {
		byte[] cells = rows.get(row);
		if (cells == null || (col + 1) * RECORD_SIZE > cells.length) {
			for (int i = 0; i < RECORD_SIZE; i++) out[i] = 0;
		} else {
			System.arraycopy(cells, col * RECORD_SIZE, out, 0, RECORD_SIZE);
		}
	}

	public void read(int row, int col, CellRecord record) {
		byte[] cells = rows.get(row);
		if (cells == null || (col + 1) * RECORD_SIZE > cells.length) {
			record.clear();
		} else {
			record.readAt(cells, col * RECORD_SIZE);
		}
	}

	public void write(int row, int col, CellRecord record) {
		if (!isValidRow(row) || !isValidCol(col)) throw new IllegalArgumentException(row + "," + col);
		byte[] cells = rows.get(row);
		if (record.isEmpty()) {
			if (cells == null || (col + 1) * RECORD_SIZE > cells.length) return;
			// The row's array stays, even when blank, so that a cursor walking the rows goes on.
			for (int i = 0; i < RECORD_SIZE; i++) cells[col * RECORD_SIZE + i] = 0;
			return;
		}
		if (cells == null || (col + 1) * RECORD_SIZE > cells.length) {
			byte[] grown = new byte[Math.max(col + 1, cells == null ? 8 : cells.length / RECORD_SIZE * 2)
					* RECORD_SIZE];
			if (cells != null) System.arraycopy(cells, 0, grown, 0, cells.length);
			cells = grown;
			rows.put(row, cells);
		}
		record.toBytes(scratch);
		System.arraycopy(scratch, 0, cells, col * RECORD_SIZE, RECORD_SIZE);
	}

	private static boolean isCell(byte[] cells, int col) {
		for (int i = col * RECORD_SIZE, end = i + RECORD_SIZE; i < end; i++) {
			if (cells[i] != 0) return true;
		}
		return false;
	}

	/** The smallest block holding every cell, or null without cells. */
	public CellRange getBounds() {
		int firstRow = -1, lastRow = -1, firstCol = MAX_COL, lastCol = 0;
		for (Map.Entry<Integer, byte[]> entry : rows.entrySet()) {
			byte[] cells = entry.getValue();
			for (int col = 0, count = cells.length / RECORD_SIZE; col < count; col++) {
				if (!isCell(cells, col)) continue;
				if (firstRow < 0) firstRow = entry.getKey();
				lastRow = entry.getKey();
				firstCol = Math.min(firstCol, col);
				lastCol = Math.max(lastCol, col);
			}
		}
		return firstRow < 0 ? null : new CellRange(firstRow, firstCol, lastRow, lastCol);
	}

	/** Walks the cells of a block row by row, left to right. */
	public Cursor cursor(int firstRow, int lastRow, int firstCol, int lastCol) {
		return new Cursor(firstRow, lastRow, firstCol, lastCol);
	}

	/** A position among the cells of a block; next moves to the following cell. */
	public final class Cursor {
		private final Iterator<Map.Entry<Integer, byte[]>> rowIterator;
		private final int firstCol;
		private final int lastCol;
		private final byte[] bytes = new byte[RECORD_SIZE];
		private int row = -1;
		private int col = -1;
		private int nextRow = -1;
		private int nextCol = -1;
		private byte[] nextCells;

		Cursor(int firstRow, int lastRow, int firstCol, int lastCol) {
			this.firstCol = Math.max(firstCol, 0);
			this.lastCol = Math.min(lastCol, MAX_COL);
			if (firstRow > lastRow) {
				rowIterator = new TreeMap<Integer, byte[]>().entrySet().iterator();
			} else {
				rowIterator = rows.subMap(firstRow, true, lastRow, true).entrySet().iterator();
			}
			find(this.firstCol);
		}

		private void find(int fromCol) {
			int col = fromCol;
			byte[] cells = nextCells;
			while (true) {
				if (cells != null) {
					for (int end = Math.min(lastCol, cells.length / RECORD_SIZE - 1); col <= end; col++) {
						if (isCell(cells, col)) {
							nextCells = cells;
							nextCol = col;
							return;
						}
					}
				}
				if (!rowIterator.hasNext()) {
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
			System.arraycopy(nextCells, col * RECORD_SIZE, bytes, 0, RECORD_SIZE);
			find(col + 1);
		}

		public int getRow() {
			return row;
		}

		public int getCol() {
			return col;
		}

		/** The record bytes of the current cell, as read when next reached it. */
		public byte[] getBytes() {
			return bytes;
		}
	}
}

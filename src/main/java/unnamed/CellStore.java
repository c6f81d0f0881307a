package unnamed;

import java.util.Map;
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
	public CellCursor cursor(int firstRow, int lastRow, int firstCol, int lastCol) {
		return new CellCursor(rows, firstRow, lastRow, firstCol, lastCol);
	}

	public CellCursor iterate(int firstRow, int lastRow, int firstCol, int lastCol) {
		return cursor(firstRow, lastRow, firstCol, lastCol);
	}

	/** A buffer for one cell's record bytes. */
	public static byte[] newBuffer() {
		return new byte[RECORD_SIZE];
	}

	/** True when the record bytes hold no cell. */
	public static boolean isEmpty(byte[] record) {
		for (int i = 0; i < RECORD_SIZE; i++) {
			if (record[i] != 0) return false;
		}
		return true;
	}

	/** Copies the cell's record bytes into out; false, with out zeroed, where there is no cell. */
	public boolean read(int row, int col, byte[] out) {
		readFlags(row, col, out);
		return !isEmpty(out);
	}

	public void write(int row, int col, byte[] record) {
		CellRecord cell = new CellRecord();
		cell.readAt(record, 0);
		write(row, col, cell);
	}

	public void readRaw(int row, int col, byte[] out) {
		readFlags(row, col, out);
	}

	public void writeRaw(int row, int col, byte[] record) {
		write(row, col, record);
	}

	public boolean isEmptyAt(int row, int col) {
		return !read(row, col, newBuffer());
	}

	/** Removes the cells of the row from firstCol to lastCol. */
	public void clearRowRange(int row, int firstCol, int lastCol) {
		byte[] empty = newBuffer();
		for (int col = firstCol; col <= lastCol; col++) write(row, col, empty);
	}

	/**
	 * Moves the block's cells by rows and columns; cells moved off the sheet are dropped, and the
	 * cells the block leaves are emptied.
	 */
	public void moveBlock(int firstRow, int lastRow, int firstCol, int lastCol, int rows, int cols) {
		java.util.List<int[]> places = new java.util.ArrayList<int[]>();
		java.util.List<byte[]> records = new java.util.ArrayList<byte[]>();
		for (CellCursor cursor = cursor(firstRow, lastRow, firstCol, lastCol); cursor.hasNext();) {
			cursor.next();
			places.add(new int[] {cursor.getRow(), cursor.getCol()});
			records.add(cursor.getBytes().clone());
		}
		byte[] empty = newBuffer();
		for (int[] place : places) write(place[0], place[1], empty);
		for (int i = 0; i < places.size(); i++) {
			int row = places.get(i)[0] + rows, col = places.get(i)[1] + cols;
			if (isValidRow(row) && isValidCol(col)) write(row, col, records.get(i));
		}
	}

	static boolean isCell(byte[] cells, int col) {
		for (int i = col * RECORD_SIZE, end = i + RECORD_SIZE; i < end; i++) {
			if (cells[i] != 0) return true;
		}
		return false;
	}
}

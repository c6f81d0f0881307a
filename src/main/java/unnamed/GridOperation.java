package unnamed;

import java.io.IOException;

/**
 * A change of a sheet made through the grid, undoable: prepare notes what the change will
 * replace, apply makes it, undo puts back what was there.
 */
public abstract class GridOperation {
	protected final Sheet sheet;

	protected GridOperation(Sheet sheet) {
		this.sheet = sheet;
	}

	public final Sheet getSheet() {
		return sheet;
	}

	public abstract void prepare();

	public abstract void apply() throws IOException;

	public abstract void undo();

	/** The records of a block of cells, row by row. */
	static CellRecord[][] readBlock(Sheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		CellRecord[][] records = new CellRecord[lastRow - firstRow + 1][lastCol - firstCol + 1];
		for (int row = firstRow; row <= lastRow; row++) {
			for (int col = firstCol; col <= lastCol; col++) {
				records[row - firstRow][col - firstCol] = sheet.getCellRecord(row, col);
			}
		}
		return records;
	}

	static void writeBlock(Sheet sheet, int firstRow, int firstCol, CellRecord[][] records) {
		for (int row = 0; row < records.length; row++) {
			for (int col = 0; col < records[row].length; col++) {
				sheet.writeCell(firstRow + row, firstCol + col, records[row][col]);
			}
		}
	}
}

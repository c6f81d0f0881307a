package unnamed;

/**
 * Moves a sheet's data for row and column inserts and deletes: the row shifter moves cells up or
 * down within the change's columns, the column shifter moves them left or right within its rows.
 * It also hands on the sheet's validations, which follow the same changes, and its cells.
 */
public final class DataTracker {
	/** Moves cells along rows (down for an insert) or along columns (right for an insert). */
	public final class Shifter {
		private final boolean rows;

		Shifter(boolean rows) {
			this.rows = rows;
		}

		/** Opens height rows (or width columns) at row (col) within the block's other extent. */
		public void insertArea(int row, int col, int width, int height) {
			CellStore cells = sheet.getCellStore();
			if (rows) {
				cells.moveBlock(row, CellStore.MAX_ROW, col, col + width - 1, height, 0);
			} else {
				cells.moveBlock(row, row + height - 1, col, CellStore.MAX_COL, 0, width);
			}
		}

		/** Deletes the block's rows (columns) and closes the gap. */
		public void removeArea(int row, int col, int width, int height) {
			CellStore cells = sheet.getCellStore();
			if (rows) {
				for (int r = row; r < row + height; r++) cells.clearRowRange(r, col, col + width - 1);
				if (row + height <= CellStore.MAX_ROW) cells.moveBlock(row + height, CellStore.MAX_ROW, col, col + width - 1, -height, 0);
			} else {
				for (int r = row; r < row + height; r++) cells.clearRowRange(r, col, col + width - 1);
				if (col + width <= CellStore.MAX_COL) cells.moveBlock(row, row + height - 1, col + width, CellStore.MAX_COL, 0, -width);
			}
		}
	}

	private final Sheet sheet;
	private final Shifter rowShifter = new Shifter(true);
	private final Shifter colShifter = new Shifter(false);

	DataTracker(Sheet sheet) {
		this.sheet = sheet;
	}

	public Shifter getRowShifter() {
		return rowShifter;
	}

	public Shifter getColShifter() {
		return colShifter;
	}

	public ValidationList getRangeTracker() {
		return sheet.getValidations();
	}

	public CellStore getLimits() {
		return sheet.getCellStore();
	}

	/** Clearing the formats of a range also unmerges the merged blocks inside it. */
	public void onClearRange(CellRange range) {
		MergedRegions merges = sheet.getMerges();
		for (int i = merges.getRegions().size() - 1; i >= 0; i--) {
			CellRange region = merges.getRegions().get(i);
			CellRange common = region.intersection(range);
			if (common != null && common.equals(region)) merges.getRegions().remove(i);
		}
	}
}

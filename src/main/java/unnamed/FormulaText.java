package unnamed;

/**
 * Writes blocks as formula text in A1 style: A1 for one cell, A1:C4 for a block, A:C for whole
 * columns and 1:4 for whole rows.
 */
final class FormulaText {
	private FormulaText() {
	}

	static String columnName(int col) {
		StringBuilder name = new StringBuilder();
		for (int c = col + 1; c > 0; c = (c - 1) / 26) {
			name.insert(0, (char) ('A' + (c - 1) % 26));
		}
		return name.toString();
	}

	static String toReference(CellRange range) {
		if (range.height() == CellStore.MAX_ROW + 1) {
			return columnName(range.start.col) + ":" + columnName(range.end.col);
		}
		if (range.width() == CellStore.MAX_COL + 1) {
			return (range.start.row + 1) + ":" + (range.end.row + 1);
		}
		String first = columnName(range.start.col) + (range.start.row + 1);
		if (range.height() == 1 && range.width() == 1) return first;
		return first + ":" + columnName(range.end.col) + (range.end.row + 1);
	}
}

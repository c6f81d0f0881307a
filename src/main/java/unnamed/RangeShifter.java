package unnamed;

/**
 * Works out where a block of cells (a reference, a formula block, a filter) ends up after a
 * CellChange.
 */
final class RangeShifter {
	private RangeShifter() {
	}

	/**
	 * The cells whose place the change moves or overwrites: from the inserted or deleted rows
	 * (columns) to the sheet's end within the change's columns (rows), the source of a cut, the
	 * target of a copy.
	 */
	static CellRange getAffectedRange(CellChange change) {
		CellRange range = change.range;
		switch (change.kind) {
			case INSROW:
			case DELROW:
				return new CellRange(range.start.row, range.start.col, CellRange.MAX_ROW, range.end.col);
			case INSCOL:
			case DELCOL:
				return new CellRange(range.start.row, range.start.col, range.end.row, CellRange.MAX_COL);
			case CUTPASTE:
				return new CellRange(range);
			case COPYPASTE:
				return change.targetRange == null ? null : new CellRange(change.targetRange);
			default:
				return null;
		}
	}

	/**
	 * The block after the change: a new range when it moves, grows or shrinks, an equal range when
	 * the change leaves it alone, null when it is deleted, pushed off the sheet or overwritten by a
	 * copy. A block that only partly spans the columns (rows) of a row (column) change stays.
	 */
	static CellRange shiftRange(CellChange change, CellRange block) {
		CellRange range = change.range;
		CellRange result = new CellRange(block);
		switch (change.kind) {
			case INSROW:
				if (!spans(range.start.col, range.end.col, block.start.col, block.end.col)) return result;
				// whole columns (A:A) stay whole, and so do whole rows for a column change
				if (block.start.row == 0 && block.end.row == CellRange.MAX_ROW) return result;
				if (block.end.row < range.start.row) return result;
				if (block.start.row >= range.start.row) result.start.row += range.height();
				result.end.row += range.height();
				if (result.start.row > CellRange.MAX_ROW) return null;
				result.end.row = Math.min(result.end.row, CellRange.MAX_ROW);
				return result;
			case DELROW: {
				if (!spans(range.start.col, range.end.col, block.start.col, block.end.col)) return result;
				if (block.start.row == 0 && block.end.row == CellRange.MAX_ROW) return result;
				int[] rows = remove(block.start.row, block.end.row, range.start.row, range.end.row);
				if (rows == null) return null;
				result.start.row = rows[0];
				result.end.row = rows[1];
				return result;
			}
			case INSCOL:
				if (!spans(range.start.row, range.end.row, block.start.row, block.end.row)) return result;
				if (block.start.col == 0 && block.end.col == CellRange.MAX_COL) return result;
				if (block.end.col < range.start.col) return result;
				if (block.start.col >= range.start.col) result.start.col += range.width();
				result.end.col += range.width();
				if (result.start.col > CellRange.MAX_COL) return null;
				result.end.col = Math.min(result.end.col, CellRange.MAX_COL);
				return result;
			case DELCOL: {
				if (!spans(range.start.row, range.end.row, block.start.row, block.end.row)) return result;
				if (block.start.col == 0 && block.end.col == CellRange.MAX_COL) return result;
				int[] cols = remove(block.start.col, block.end.col, range.start.col, range.end.col);
				if (cols == null) return null;
				result.start.col = cols[0];
				result.end.col = cols[1];
				return result;
			}
			case CUTPASTE: {
				CellRange target = change.targetRange;
				if (target == null || !contains(range, block)) return result;
				int rows = target.start.row - range.start.row;
				int cols = target.start.col - range.start.col;
				result.set(block.start.row + rows, block.start.col + cols, block.end.row + rows,
						block.end.col + cols);
				return result;
			}
			case COPYPASTE:
				return change.targetRange != null && contains(change.targetRange, block) ? null : result;
			default:
				return result;
		}
	}

	private static boolean spans(int changeFirst, int changeLast, int blockFirst, int blockLast) {
		return changeFirst <= blockFirst && blockLast <= changeLast;
	}

	private static boolean contains(CellRange outer, CellRange inner) {
		return outer.start.row <= inner.start.row && inner.end.row <= outer.end.row
				&& outer.start.col <= inner.start.col && inner.end.col <= outer.end.col;
	}

	/**
	 * first..last after deleting removeFirst..removeLast: the part before stays, the part after
	 * moves up; null when nothing is left. Deleting rows 3..4 from 2..6 leaves 2..4.
	 */
	private static int[] remove(int first, int last, int removeFirst, int removeLast) {
		int count = removeLast - removeFirst + 1;
		if (last < removeFirst) return new int[] {first, last};
		if (first > removeLast) return new int[] {first - count, last - count};
		int newFirst = first < removeFirst ? first : removeFirst;
		int newLast = last > removeLast ? last - count : removeFirst - 1;
		return newLast < newFirst ? null : new int[] {newFirst, newLast};
	}
}

package unnamed;

/**
 * Conversions between the two block types that filters and cell edits use, and finding the block
 * of data a new auto filter covers.
 */
final class FilterUtil {
	private FilterUtil() {
	}

	static CellRect toCellRect(CellRange range) {
		return new CellRect(range.start.row, range.end.row, range.start.col, range.end.col);
	}

	static CellRange toCellRange(CellRect rect) {
		return new CellRange(rect.getFirstRow(), rect.getFirstCol(), rect.getLastRow(), rect.getLastCol());
	}

	static CellRange rangeOf(CellRect rect) {
		return toCellRange(rect);
	}

	/**
	 * A filter made from one selected cell covers the block of data around it: the block grows
	 * by a row or column while the row or column beside it has a cell next to the block.
	 */
	static void prepareRange(CellRect range, Sheet sheet) {
		if (range.getRowCount() != 1 || range.getColumnCount() != 1) return;
		int top = range.getTopRow(), bottom = top, left = range.getLeftCol(), right = left;
		boolean grown = true;
		while (grown) {
			grown = false;
			if (top > 0 && hasCell(sheet, top - 1, top - 1, Math.max(left - 1, 0), Math.min(right + 1, CellStore.MAX_COL))) {
				top--;
				grown = true;
			}
			if (bottom < CellStore.MAX_ROW && hasCell(sheet, bottom + 1, bottom + 1, Math.max(left - 1, 0), Math.min(right + 1, CellStore.MAX_COL))) {
				bottom++;
				grown = true;
			}
			if (left > 0 && hasCell(sheet, top, bottom, left - 1, left - 1)) {
				left--;
				grown = true;
			}
			if (right < CellStore.MAX_COL && hasCell(sheet, top, bottom, right + 1, right + 1)) {
				right++;
				grown = true;
			}
		}
		range.set(top, bottom, left, right);
	}

	/**
	 * Grows the filter's block down over rows added right below it since it was made, as long as
	 * the next row has a cell within its columns.
	 */
	static void loadRange(CellRect range, Sheet sheet) {
		int bottom = range.getBottomRow();
		while (bottom < CellStore.MAX_ROW && hasCell(sheet, bottom + 1, bottom + 1, range.getLeftCol(), range.getRightCol())) {
			bottom++;
		}
		range.set(range.getTopRow(), bottom, range.getLeftCol(), range.getRightCol());
	}

	/** Gives the target block the size of the source, from the target's first cell. */
	static void copyRange(CellRange source, CellRange target) {
		target.end.row = target.start.row + source.height() - 1;
		target.end.col = target.start.col + source.width() - 1;
	}

	private static boolean hasCell(Sheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		Sheet.RowIterator cells = sheet.rangeIterator(firstRow, lastRow, firstCol, lastCol);
		while (cells.hasNext()) {
			cells.advance();
			if (ValueTypePool.typeOf(cells.getCurrentRecord().id) != 3) return true;
		}
		return false;
	}
}

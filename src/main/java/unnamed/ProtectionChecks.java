package unnamed;

/**
 * What a protected sheet still lets an edit do to a range. A sheet without protection allows
 * everything; a protected one allows a content change only where every cell is unlocked.
 */
final class ProtectionChecks {
	/** Past this many positions a range is tested by its columns and stored cells. */
	private static final int CELL_BY_CELL = 1 << 16;

	private ProtectionChecks() {
	}

	private static boolean isProtected(Sheet sheet) {
		return sheet.getProtection().isProtected();
	}

	/** True when every position of the range has an unlocked format. */
	static boolean isUnlocked(Sheet sheet, CellRange range) {
		CalcState formats = sheet.getBook().getCalcState();
		if ((long) range.height() * range.width() <= CELL_BY_CELL) {
			int[][] styles = sheet.readStyles(range);
			for (int[] row : styles) {
				for (int style : row) {
					if (formats.getFormatOf(style).isLocked()) return false;
				}
			}
			return true;
		}
		for (int col = range.start.col; col <= range.end.col; col++) {
			if (formats.getFormatOf(sheet.getColStyle(col)).isLocked()) return false;
		}
		Sheet.RowIterator cells = sheet.iterate(range);
		while (cells.hasNext()) {
			cells.advance();
			if (formats.getFormatOf(cells.current.styleIndex).isLocked()) return false;
		}
		return true;
	}

	/** Formats may be cleared where the sheet allows formatting cells. */
	static boolean allowClear(Sheet sheet, CellRange range) {
		return !isProtected(sheet) || sheet.getProtection().isFormatCellsAllowed() && isUnlocked(sheet, range);
	}

	static boolean allowClearContents(Sheet sheet, CellRange range) {
		return isWritable(sheet, range);
	}

	static boolean allowClearAll(Sheet sheet, CellRange range) {
		return allowClear(sheet, range) && allowClearContents(sheet, range);
	}

	static boolean allowHyperlink(Sheet sheet, CellRange range) {
		return !isProtected(sheet) || sheet.getProtection().isInsertHyperlinksAllowed() && isUnlocked(sheet, range);
	}

	static boolean deniesHyperlinkEdit(Sheet sheet, CellRange range) {
		return !allowHyperlink(sheet, range);
	}

	/** Cells of the range may get new content. */
	static boolean isWritable(Sheet sheet, CellRange range) {
		return !isProtected(sheet) || isUnlocked(sheet, range);
	}

	static boolean isPasteable(Sheet sheet, CellRange range) {
		return isWritable(sheet, range);
	}
}

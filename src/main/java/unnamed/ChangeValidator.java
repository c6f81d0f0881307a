package unnamed;

/**
 * Tells whether rows or columns can be inserted or deleted: a protected sheet must allow it, no
 * array formula or merged block may be cut by the edge of the change, and inserted cells may not
 * push content off the sheet.
 */
public final class ChangeValidator {
	public enum Result {
		VALID, ERROR_ARRAY_FORMULA, ERROR_DATA_OVERFLOW, ERROR_MERGED_RANGE, ERROR_PROT_SHEET
	}

	private ChangeValidator() {
	}

	static Result validate(Sheet sheet, CellChange change) {
		SheetProtection protection = sheet.getProtection();
		CellRange range = change.range;
		if (protection.isProtected()) {
			boolean allowed;
			switch (change.kind) {
				case INSROW:
					allowed = protection.isInsertRowsAllowed();
					break;
				case DELROW:
					allowed = protection.isDeleteRowsAllowed();
					break;
				case INSCOL:
					allowed = protection.isInsertColumnsAllowed();
					break;
				case DELCOL:
					allowed = protection.isDeleteColumnsAllowed();
					break;
				default:
					allowed = false;
			}
			if (!allowed) return Result.ERROR_PROT_SHEET;
		}
		CellRange affected = RangeShifter.getAffectedRange(change);
		if (!sheet.getFormulaRanges().covers(affected)) return Result.ERROR_ARRAY_FORMULA;
		if (sheet.getMerges().overlaps(affected)) return Result.ERROR_MERGED_RANGE;
		// Cells in the last rows (columns) of the shifted block would be pushed off the sheet.
		CellRange pushedOff = null;
		if (change.kind == CellChange.Kind.INSROW) {
			pushedOff = new CellRange(CellStore.MAX_ROW - range.height() + 1, range.start.col, CellStore.MAX_ROW, range.end.col);
		} else if (change.kind == CellChange.Kind.INSCOL) {
			pushedOff = new CellRange(range.start.row, CellStore.MAX_COL - range.width() + 1, range.end.row, CellStore.MAX_COL);
		}
		if (pushedOff != null && sheet.hasContent(pushedOff, 0)) return Result.ERROR_DATA_OVERFLOW;
		return Result.VALID;
	}
}

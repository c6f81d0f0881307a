package unnamed;

/**
 * Readies a sheet for a row or column change that passed ChangeValidator: shared formulas that
 * lie in the shifted block or refer into it become plain formulas, so that each cell's references
 * can be rewritten on their own.
 */
final class ChangeChecker {
	private ChangeChecker() {
	}

	static void check(Sheet sheet, CellChange change) {
		CellRange affected = RangeShifter.getAffectedRange(change);
		if (affected != null) sheet.getFormulaRanges().updateRange(affected);
	}
}

package unnamed;

/**
 * Formula token helpers.
 */
final class FormulaUtil {
	private FormulaUtil() {
	}

	/**
	 * The tokens of a shared formula as the cell at (row, col) reads them: the relative parts of
	 * its shared references are offsets from that cell, wrapped at the sheet's size, and become
	 * plain references. Other tokens are shared, not copied.
	 */
	static Ptg[] resolveTokens(Ptg[] shared, int row, int col, ExcelVersion version) {
		int rows = version.getMaxRows();
		int cols = version.getMaxCols();
		Ptg[] tokens = new Ptg[shared.length];
		for (int i = 0; i < shared.length; i++) {
			Ptg token = shared[i];
			if (token instanceof SharedRefPtg) {
				SharedRefPtg ref = (SharedRefPtg) token;
				RefPtg plain = new RefPtg(ref.isRowRelative() ? (ref.getRow() + row) % rows : ref.getRow(),
						ref.isColRelative() ? (ref.getCol() + col) % cols : ref.getCol(), ref.isRowRelative(),
						ref.isColRelative());
				plain.setPtgClass(ref.getPtgClass());
				tokens[i] = plain;
			} else if (token instanceof SharedAreaPtg) {
				SharedAreaPtg area = (SharedAreaPtg) token;
				AreaPtg plain = new AreaPtg(
						area.isRelFirstRow() ? (area.getFirstRow() + row) % rows : area.getFirstRow(),
						area.isRelLastRow() ? (area.getLastRow() + row) % rows : area.getLastRow(),
						area.isRelFirstCol() ? (area.getFirstCol() + col) % cols : area.getFirstCol(),
						area.isRelLastCol() ? (area.getLastCol() + col) % cols : area.getLastCol(),
						area.isRelFirstRow(), area.isRelLastRow(), area.isRelFirstCol(), area.isRelLastCol());
				plain.setPtgClass(area.getPtgClass());
				tokens[i] = plain;
			} else {
				tokens[i] = token;
			}
		}
		return tokens;
	}
}

package unnamed;

/**
 * A cell reference inside a shared formula (0x2C): a relative row or column is an offset from the
 * cell that uses the formula, wrapped at the sheet's size.
 */
public final class SharedRefPtg extends RefPtg {
	public SharedRefPtg() {
	}

	public SharedRefPtg(int row, int col, boolean rowRelative, boolean colRelative) {
		super(row, col, rowRelative, colRelative);
	}

	@Override
	public int getType() {
		return 0x2C;
	}
}

package unnamed;

/**
 * A block reference inside a shared formula (0x2D): its relative edges are offsets from the cell
 * that uses the formula, wrapped at the sheet's size.
 */
public final class SharedAreaPtg extends AreaPtg {
	public SharedAreaPtg() {
	}

	public SharedAreaPtg(int firstRow, int lastRow, int firstCol, int lastCol, boolean relFirstRow,
			boolean relLastRow, boolean relFirstCol, boolean relLastCol) {
		super(firstRow, lastRow, firstCol, lastCol, relFirstRow, relLastRow, relFirstCol, relLastCol);
	}

	@Override
	public int getType() {
		return 0x2D;
	}
}

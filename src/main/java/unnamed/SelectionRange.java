package unnamed;

/**
 * A block that a drag on the selection's handles selects, from its top left to its bottom right
 * cell.
 */
public final class SelectionRange extends CellRange {

	public SelectionRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		super(firstRow, firstCol, lastRow, lastCol);
	}
}

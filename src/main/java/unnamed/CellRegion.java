package unnamed;

/**
 * A block of cells given rows first, as a merged area or an edit's target is: the CellRect of a
 * merge or an operation.
 */
public final class CellRegion extends CellRect {

	public CellRegion(int firstRow, int lastRow, int firstCol, int lastCol) {
		super(firstRow, lastRow, firstCol, lastCol);
	}
}

package unnamed;

/**
 * The cell under a point of the grid, by row and column.
 */
public final class CellHit extends CellPosition {

	public CellHit(int row, int col) {
		super(row, col);
	}
}

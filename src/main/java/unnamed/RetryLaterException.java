package unnamed;

/**
 * Thrown by formula evaluation when the formula reads a cell whose own formula has not been
 * computed yet; recalculation tries the cell again in its next pass.
 */
public final class RetryLaterException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RetryLaterException(int sheetIndex, int row, int col) {
		super("cell " + sheetIndex + ":" + row + "," + col + " is not computed yet");
	}
}

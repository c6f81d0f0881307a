package unnamed;

/**
 * A matrix of floats, rows by columns, that multiplies with another. The output device uses a
 * one-row matrix [x, y, 1] times a three-row, two-column one to move a point by a scale and an
 * offset.
 */
public final class AffineMatrix {
	private final float[][] values;

	/** Keeps the rows given; each must have as many columns as the first. */
	public AffineMatrix(final float[][] values) {
		this.values = values;
	}

	public final float get(final int row, final int column) {
		return values[row][column];
	}

	/** This matrix times the other; the other needs as many rows as this one has columns. */
	public final AffineMatrix multiply(final AffineMatrix other) {
		final int rows = values.length;
		final int inner = values[0].length;
		final int columns = other.values[0].length;
		if (other.values.length != inner) {
			throw new IllegalArgumentException("cannot multiply a " + rows + "x" + inner + " matrix by a "
					+ other.values.length + "x" + columns + " one");
		}
		final float[][] product = new float[rows][columns];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				float sum = 0f;
				for (int k = 0; k < inner; k++) {
					sum += values[i][k] * other.values[k][j];
				}
				product[i][j] = sum;
			}
		}
		return new AffineMatrix(product);
	}
}

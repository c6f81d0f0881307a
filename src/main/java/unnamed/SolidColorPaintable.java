package unnamed;

/**
 * Paints with one ARGB colour.
 */
public final class SolidColorPaintable extends Paintable {
	private final int color;

	public SolidColorPaintable(final int color) {
		this.color = color;
	}

	public final int getColor() {
		return color;
	}
}

package unnamed;

/**
 * Paints a gradient through its colour stops; the gradient type picks its shape.
 */
public final class LinearGradientPaintable extends Paintable {
	private ColorStopList stops = new ColorStopList();
	private int gradientType;

	public final ColorStopList getStops() {
		return stops;
	}

	public final void setStops(final ColorStopList stops) {
		this.stops = stops;
	}

	public final void setGradientType(final int gradientType) {
		this.gradientType = gradientType;
	}
}

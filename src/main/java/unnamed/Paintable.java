package unnamed;

/**
 * How a shape's area is painted, as FillRenderer.toPaintable gives it to the shape painter: a
 * solid colour, a linear gradient or a cached bitmap, each with a transparency from 0 (opaque)
 * to 1 (invisible).
 */
public abstract class Paintable {
	private float alpha;

	public final void setAlpha(final float alpha) {
		this.alpha = alpha;
	}

	public final float getAlpha() {
		return alpha;
	}
}

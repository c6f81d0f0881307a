/*
 * Holds a gradient fill's stop list, bounds, type, rotation and alpha for readers of the fill.
 * Where a single color is asked for, it answers with the color of its first stop. The stops come
 * only through setStops, and the bounds start as an empty FloatRect until setBounds replaces them.
 */
package unnamed;

public final class GradientColorFill
	extends Fill
{
	private GradientStopList stops;
	private int flags = 0;
	private boolean rotateWithShape = false;
	private int gradientType = 0;
	private FloatRect bounds = new FloatRect();
	private int rotation = 0;
	private int alpha = 0;

	public GradientColorFill()
	{
		super(1);
	}

	public final void setBounds(FloatRect bounds)
	{
		this.bounds = bounds;
	}

	/**
	 * This requires setStops to have been called with a list that has at least one stop, since it
	 * reads stop 0 directly.
	 */
	@Override
	public final ArgbColor getColor()
	{
		return this.stops.getStop(0).getColor();
	}

	public final FloatRect getBounds()
	{
		return this.bounds;
	}

	public final GradientStopList getStops()
	{
		return this.stops;
	}

	public final boolean isRotateWithShape()
	{
		return this.rotateWithShape;
	}

	public final int getGradientType()
	{
		return this.gradientType;
	}

	public final int getAlpha()
	{
		return this.alpha;
	}

	public final void setStops(GradientStopList stops)
	{
		this.stops = stops;
	}

	public final int getRotation()
	{
		return this.rotation;
	}
}

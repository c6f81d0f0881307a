package unnamed;

/** A glow (a:glow) around the glyphs: its radius in points and its colour. */
public final class GlowEffect extends RunEffect
{
	private final float radius;

	private final ArgbColor color;

	public GlowEffect(float radius, ArgbColor color)
	{
		this.radius = radius;
		this.color = color;
	}

	public final float getRadius()
	{
		return radius;
	}

	public final ArgbColor getColor()
	{
		return color;
	}
}

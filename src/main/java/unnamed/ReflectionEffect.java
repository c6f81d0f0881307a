package unnamed;

/**
 * A reflection (a:reflection) under the glyphs: its distance in EMU, and where it fades, the
 * position (stPos) and the alphas at start and end, in 1000ths of a percent.
 */
public final class ReflectionEffect extends RunEffect
{
	private final float distance;

	private final float position;

	private final float startAlpha;

	private final float endAlpha;

	public ReflectionEffect(float distance, float position, float startAlpha, float endAlpha)
	{
		this.distance = distance;
		this.position = position;
		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;
	}

	public final float getDistance()
	{
		return distance;
	}

	public final float getPosition()
	{
		return position;
	}

	public final float getStartAlpha()
	{
		return startAlpha;
	}

	public final float getEndAlpha()
	{
		return endAlpha;
	}
}

/*
 * Pairs a color with a position that FillRenderer uses as a gradient offset, mirrored to 1 minus
 * the position for paintables.
 */
package unnamed;

public final class GradientStop
{
	/**
	 * Range bounds only; setPosition stores any value unchecked.
	 */
	public static float MIN_POSITION = 0.0F;
	public static float MAX_POSITION = 1.0F;
	/**
	 * Null until setColor is called, and FillRenderer calls getArgb on it.
	 */
	private ArgbColor color;
	private float position = 0.0F;


	public final void setPosition(float position)
	{
		this.position = position;
	}

	public final ArgbColor getColor()
	{
		return this.color;
	}

	public final void setColor(ArgbColor color)
	{
		this.color = color;
	}

	public final float getPosition()
	{
		return this.position;
	}
}

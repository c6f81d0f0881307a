/*
 * Holds one fill entry's name, a pair of colors, a numeric index and an enabled flag, each read
 * and written through its own getter and setter with no checks or derived values.
 */
package unnamed;

/**
 * Plain holder; index starts at -1 and enabled at false, while colors and name stay null until
 * set.
 */
public final class FillDetails
{
	private ArgbColor firstColor;
	private ArgbColor secondColor;
	private String name;
	/**
	 * Stays -1 until setIndex is called, and setIndex stores any int without a range check.
	 */
	private int index = -1;
	private boolean enabled = false;

	public final int getIndex()
	{
		return this.index;
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final ArgbColor getFirstColor()
	{
		return this.firstColor;
	}

	public final String getName()
	{
		return this.name;
	}

	public final ArgbColor getSecondColor()
	{
		return this.secondColor;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final void setFirstColor(ArgbColor color)
	{
		this.firstColor = color;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final void setSecondColor(ArgbColor color)
	{
		this.secondColor = color;
	}
}

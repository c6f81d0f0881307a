package unnamed;

public final class SolidFill
	extends Fill
{
	private ColorValue2 color;

	/**
	 * Leaves color null; set it before rendering, as FillRenderer reads its ARGB.
	 */
	public SolidFill()
	{
		super(0);
	}

	public SolidFill(ColorValue2 color)
	{
		super(0);
		this.color = color;
	}

	@Override
	public final ColorValue2 getColor()
	{
		return this.color;
	}

	@Override
	public final void setColor(ColorValue2 color)
	{
		this.color = color;
	}
}

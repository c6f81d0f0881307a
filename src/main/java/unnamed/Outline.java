/*
 * Stroke settings for a shape: width, a color or a Fill, a dash style that defaults to solid, and
 * optional head and tail LineEnds. Color and fill are linked only through setFill, which copies a
 * SolidFill's color, while setColor changes the color without touching the fill.
 */
package unnamed;

public final class Outline
{
	/**
	 * Shared default with width 1 and the color from ColorUtil.argb(0, 255, 255, 255); it is a
	 * public static instance with setters, so changing it affects every holder of the reference.
	 */
	public static Outline DEFAULT_OUTLINE = new Outline(ColorUtil.argb(0, 255, 255, 255), 1.0F);
	private Fill fill;
	private LineEnd headEnd;
	private LineEnd tailEnd;
	private LineDashStyle dashStyle = LineDashStyle.LineStyle_Solid;
	private ArgbColor color;
	private float mWidth;

	public Outline() {}

	public Outline(ArgbColor color, float width)
	{
		this.color = color;
		this.mWidth = width;
	}

	/**
	 * Goes through setFill so that a SolidFill also sets color; any other fill leaves color null.
	 */
	public Outline(Fill fill, float width)
	{
		setFill(fill);
		this.mWidth = width;
	}

	public final Fill getFill()
	{
		return this.fill;
	}

	public final ArgbColor getColor()
	{
		return this.color;
	}

	public final LineDashStyle getDashStyle()
	{
		return this.dashStyle;
	}

	/**
	 * Returns the same field as getDashStyle.
	 */
	public final LineDashStyle getLineDash()
	{
		return this.dashStyle;
	}

	public final LineEnd getHeadEnd()
	{
		return this.headEnd;
	}

	public final LineEnd getTailEnd()
	{
		return this.tailEnd;
	}

	public final void setHeadEnd(LineEnd headEnd)
	{
		this.headEnd = headEnd;
	}

	public final void setTailEnd(LineEnd tailEnd)
	{
		this.tailEnd = tailEnd;
	}

	public final void setDashStyle(LineDashStyle lineDashStyle)
	{
		this.dashStyle = lineDashStyle;
	}

	/**
	 * Only a SolidFill updates color, and it shares that fill's ArgbColor; other fills leave the
	 * previous color.
	 */
	public final void setFill(Fill fill)
	{
		this.fill = fill;
		if ((fill instanceof SolidFill)) {
			this.color = ((SolidFill)fill).getColor();
		}
	}

	public final void setColor(ArgbColor color)
	{
		this.color = color;
	}

	public final float getWidth()
	{
		return this.mWidth;
	}

	public final void setWidth(float width)
	{
		this.mWidth = width;
	}
}

package unnamed;

/**
 * Defaults to a yellow fixed color, with no bitmap and a STRETCH tile mode.
 */
public final class FillStyle
{

	/**
	 * The color of this fill.
	 */
	private ArgbColor color =  new ArgbColor( android.graphics.Color.YELLOW);

	public final ArgbColor getColor()
	{
		return this.color;
	}

	/**
	 * The image of a bitmap fill; cleared when a color is set.
	 */
	private BitmapPicture bitmap = null;

	public final  BitmapPicture getBitmap()
	{
		return this.bitmap;
	}

	/**
	 * Specifies how the current fill operates to fill the current shape.
	 */
	private TileMode tileMode = TileMode.STRETCH;

	public final TileMode getTileMode()
	{
		return this.tileMode;
	}

	/**
	 * Indicates the type of fill operation that is to be used to fill the current shape.
	 */
	private FillType fillType = FillType.FIXED_COLOR;

	public final FillType getFillType()
	{
		return this.fillType;
	}

	public final void setFillType( FillType value)
	{
		if (this.fillType != value)
		{
			this.fillType = value;
		}
	}

	/**
	 * Setting a color drops any bitmap and always leaves the fill type as FIXED_COLOR.
	 */
	public final void setColor(ArgbColor value)
	{
		this.bitmap = null;
		this.fillType = FillType.BITMAP;
		this.color = value;
		this.fillType = FillType.FIXED_COLOR;
	}
   
}

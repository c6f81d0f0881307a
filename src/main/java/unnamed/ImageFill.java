/*
 * A type-2 fill naming an ImageSource; the renderer either loads that source at the size of the
 * bounds and tiles it, or loads it by path through the image cache, and its color is always empty.
 */
package unnamed;

public final class ImageFill
	extends Fill
{
	private FillDetails details;
	private int imageIndex = 0;
	/**
	 * Starts as an empty rect, so getBounds returns non-null until setBounds is given null.
	 */
	private FloatRect bounds = new FloatRect();
	private ImageSource source;

	public ImageFill(int imageIndex, ImageSource source)
	{
		super(2);
		this.imageIndex = imageIndex;
		this.source = source;
	}

	public final void setBounds(FloatRect bounds)
	{
		this.bounds = bounds;
	}

	@Override
	public final ArgbColor getColor()
	{
		return ArgbColor.empty();
	}

	public final ImageSource getSource()
	{
		return this.source;
	}

	public final FloatRect getBounds()
	{
		return this.bounds;
	}

	public final FillDetails getDetails()
	{
		return this.details;
	}

	public final void setDetails(FillDetails details)
	{
		this.details = details;
	}
}

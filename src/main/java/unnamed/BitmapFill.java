/*
 * A type-4 fill holding a Picture, which the renderer tiles as a repeating shader; its color is
 * always the empty ArgbColor.
 */
package unnamed;

public final class BitmapFill
	extends Fill
{

	private int index = 0;
	private FloatRect bounds = new FloatRect();
	private Picture bitmap;

	public BitmapFill(int index, Picture bitmap)
	{
		super(4);
		this.index = index;
		this.bitmap = bitmap;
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

	public final Picture getBitmap()
	{
		return this.bitmap;
	}
}

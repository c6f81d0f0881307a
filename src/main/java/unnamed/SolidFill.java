/*
 * A type-0 fill holding one ArgbColor that the renderer uses as paint color; the no-argument
 * constructor leaves it null.
 */
package unnamed;

public final class SolidFill
	extends Fill
{
	private ArgbColor color;

	public SolidFill()
	{
		super(0);
	}

	public SolidFill(ArgbColor color)
	{
		super(0);
		this.color = color;
	}

	@Override
	public final ArgbColor getColor()
	{
		return this.color;
	}

	@Override
	public final void setColor(ArgbColor color)
	{
		this.color = color;
	}
}

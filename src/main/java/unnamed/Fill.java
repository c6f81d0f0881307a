/*
 * Base fill tagged by an int type code, with two shared solid fills; its own colour always reads
 * as empty.
 */
package unnamed;

/**
 * Type codes: 0 solid, 1 gradient, 2 image, 4 bitmap; 3 is the base default.
 */
public class Fill implements FillProps
{
	public static final Fill EMPTY_FILL = new SolidFill(ArgbColor.empty());
	public static final Fill DEFAULT_FILL = new SolidFill(ArgbColor.defaultColor());
	private int type = 3;
	private float offset = 0.0F;

	public Fill() {}

	public Fill(int type)
	{
		this.type = type;
	}

	public ArgbColor getColor()
	{
		return ArgbColor.empty();
	}

	/**
	 * Setting a colour here changes nothing, so getColor still returns empty.
	 */
	public void setColor(ArgbColor color) {}

	public final int getType()
	{
		return this.type;
	}
}

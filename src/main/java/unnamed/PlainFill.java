/*
 * A Fill subclass that adds nothing, with getColor deferring to Fill's implementation.
 */
package unnamed;

public final class PlainFill
		extends Fill
{
	@Override
	public final ArgbColor getColor()
	{
		return super.getColor();
	}
}

/*
 * Strike run that reports the "s" tag name by overriding StrikeTag's getTagName.
 */
package unnamed;

public class StrikeThroughTag extends StrikeTag
{
	public StrikeThroughTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}

	@Override
	public final String getTagName()
	{
		return "s";
	}
}

/*
 * Styled run for the "small" tag, relying on StyledRunBase.
 */
package unnamed;

public final class SmallTag extends StyledRunBase
{
	public SmallTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}

	public static String getTagName()
	{
		return "small";
	}
}

/*
 * Styled run for the "b" tag, relying on StyledRunBase for rendering.
 */
package unnamed;

public final class BoldTag extends StyledRunBase
{
	public BoldTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}

	public static String getTagName()
	{
		return "b";
	}
}

/*
 * Styled run for the "i" tag, using StyledRunBase's rendering.
 */
package unnamed;

public class ItalicTag extends StyledRunBase
{
	public ItalicTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}

	public static String getTagName()
	{
		return "i";
	}
}

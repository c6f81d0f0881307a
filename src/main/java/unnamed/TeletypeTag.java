/*
 * Styled run for the "tt" tag, relying on StyledRunBase.
 */
package unnamed;

public class TeletypeTag extends StyledRunBase
{
	public TeletypeTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}

	public static String getTagName()
	{
		return "tt";
	}
}

/*
 * Styled run for the "big" tag; rendering comes from StyledRunBase.
 */
package unnamed;

public final class BigTag extends StyledRunBase
{
	public BigTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}

	public static String getTagName()
	{
		return "big";
	}
}

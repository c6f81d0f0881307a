/*
 * Styled run for "strike"; getTagName can be overridden by subclasses.
 */
package unnamed;

public class StrikeTag extends StyledRunBase
{
	public StrikeTag(RenderContext writer, RenderOptions style)
	{
		super(writer, style);
	}

	public String getTagName()
	{
		return "strike";
	}
}

/*
 * The underline styles a TextStyle can carry, starting from none. Each constant holds a tag equal
 * to its own name, and toString returns that tag.
 */
package unnamed;

public enum UnderlineStyle
{
	dash("dash"), dashHeavy("dashHeavy"), dashLong("dashLong"), dashLongHeavy("dashLongHeavy"),
	dbl("dbl"), dotDash("dotDash"), dotDashHeavy("dotDashHeavy"), dotDotDash("dotDotDash"),
	dotDotDashHeavy("dotDotDashHeavy"), dotted("dotted"), dottedHeavy("dottedHeavy"),
	heavy("heavy"), none("none"), sng("sng"), wavy("wavy"), wavyDbl("wavyDbl"),
	wavyHeavy("wavyHeavy"), words("words");
	
	private String tag;
	
	private UnderlineStyle(String tag)
	{
		this.tag = tag;
	}
	
	@Override
	public final String toString()
	{
		return this.tag;
	}
}

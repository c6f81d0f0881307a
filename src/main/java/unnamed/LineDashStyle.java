/*
 * Dash patterns for an outline, each paired with a text tag; toString returns the tag and fromTag
 * maps a tag back to its constant.
 */
package unnamed;

public enum LineDashStyle
{
	LineStyle_None(""),
	LineStyle_Dash("dash"),
	LineStyle_DashDot("dashDot"),
	LineStyle_Dot("dot"),
	LineStyle_LgDash("lgDash"),
	LineStyle_LgDashDot("lgDashDot"),
	LineStyle_LgDashDotDot("lgDashDotDot"),
	LineStyle_Solid("solid"),
	LineStyle_SysDash("sysDash"),
	LineStyle_SysDashDot("sysDashDot"),
	LineStyle_SysDashDotDot("sysDashDotDot"),
	LineStyle_SysDot("sysDot");

	private String tag;

	private LineDashStyle(String tag)
	{
		this.tag = tag;
	}

	/**
	 * Compares case-sensitively with String.equals against every constant except LineStyle_None,
	 * so no tag ever yields LineStyle_None; null or an unknown tag returns null, and since the
	 * tags are distinct the order of checks does not change the result.
	 */
	public static LineDashStyle fromTag(String tag)
	{
		return LineStyle_Dash.tag.equals(tag) ? LineStyle_Dash : LineStyle_DashDot.tag.equals(tag) ? LineStyle_DashDot : LineStyle_Dot.tag.equals(tag) ? LineStyle_Dot : LineStyle_LgDash.tag.equals(tag) ? LineStyle_LgDash : LineStyle_LgDashDot.tag.equals(tag) ? LineStyle_LgDashDot : LineStyle_LgDashDotDot.tag.equals(tag) ? LineStyle_LgDashDotDot : LineStyle_Solid.tag.equals(tag) ? LineStyle_Solid : LineStyle_SysDash.tag.equals(tag) ? LineStyle_SysDash : LineStyle_SysDashDot.tag.equals(tag) ? LineStyle_SysDashDot : LineStyle_SysDashDotDot.tag.equals(tag) ? LineStyle_SysDashDotDot : LineStyle_SysDot.tag.equals(tag) ? LineStyle_SysDot : null;
	}

	@Override
	public final String toString()
	{
		return this.tag;
	}
}

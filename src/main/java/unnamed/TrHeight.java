/*
 * Wraps a trHeight node, exposing val as a LongValueChoice and hRule as a LineSpacingRule enum
 * constant; each is null when its attribute is missing.
 */
package unnamed;

public class TrHeight
    extends XmlElement
{
    private static final String elementNames[] = {"trHeight"};
    public static final Class<?> elementClass = TrHeight.class;

    public TrHeight(XmlNode e)
    {
        context = null;
        node = e;
    }

    public final LongValueChoice getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a == null)
            return null;
        else
            return new LongValueChoice(a);
    }

    /**
     * Same mapping as FramePr.getHRule: the attribute goes through LineSpacingRule and
     * getEnumValue, and the result is cast to LineSpacingRuleValue.
     */
    public final LineSpacingRule.LineSpacingRuleValue getHRule()
    {
        XmlAttribute a = node.getAttribute("hRule");
        if (a == null)
            return null;
        else
            return (LineSpacingRule.LineSpacingRuleValue)(new LineSpacingRule(a)).getEnumValue();
    }
}

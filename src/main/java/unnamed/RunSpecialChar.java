/*
 * One class wraps any of the run-level marker nodes named in elementNames. isTab and isSoftHyphen
 * tell two of them apart by the node name.
 */
package unnamed;

public class RunSpecialChar
     extends XmlElement
{
    private static final String elementNames[] = {"noBreakHyphen", "softHyphen", "dayShort", "monthShort", "yearShort", "dayLong", "monthLong", "yearLong", "annotationRef", "footnoteRef", "separator", "continuationSeparator", "pgNum", "cr", "tab", "lastRenderedPageBreak", "equation", "picture", "richText", "citation", "group", "bibliography", "forceUpgrade", "endnoteRef"};
    public static final Class<?> elementClass = RunSpecialChar.class;

    public RunSpecialChar(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * String.equals makes an exact, case-sensitive comparison against the name that getName
     * returns.
     */
    public final boolean isTab()
    {
        return node.getName().equals("tab");
    }

    public final boolean isSoftHyphen()
    {
        return node.getName().equals("softHyphen");
    }
}

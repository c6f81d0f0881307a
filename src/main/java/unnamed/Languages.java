/*
 * Wraps a lang or themeFontLang node. Its val, eastAsia and bidi attributes are each read as a
 * TextRunValue, or as null when the attribute is missing.
 */
package unnamed;

/**
 * Languages
 * Languages For Run Fonts And Proofing
 */
public class Languages extends Element
{
    public static final Class<?> elementClass = Languages.class;
    private static final String[] elementNames = new String[]
    {
        "themeFontLang", "lang",
    };

    public Languages(XmlNode node)
    {
        super(node);
    }

    public Languages(XmlNode context, int relIndex)
    {
        super(context, relIndex);
    }

    /**
     * val, eastAsia and bidi are independent attributes, so a missing one returns null without
     * affecting the other two.
     */
    public final TextRunValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : new TextRunValue(att);
    }

    public final TextRunValue getEastAsia()
    {
        XmlAttribute att = node.getAttribute("eastAsia");
        return att == null ? null : new TextRunValue(att);
    }

    public final TextRunValue getBidi()
    {
        XmlAttribute att = node.getAttribute("bidi");
        return att == null ? null : new TextRunValue(att);
    }
}

/*
 * Wraps an alignment node named style, jc or lvlJc, and turns its val attribute into an enum
 * constant through JustificationType.
 */
package unnamed;

/**
 * Justification
 * Alignment Definition
 */
public class Justification extends Element
{
    public static final Class<?> elementClass = Justification.class;
    public static final String[] elementNames = new String[]{"style", "jc", "lvlJc"};

    public Justification(XmlNode node)
    {
        super(node);
    }

    public Justification(XmlNode context, int relIndex)
    {
        super(context, relIndex);
    }

    /**
     * Returns null when val is absent. Otherwise the result of getEnum() is cast to
     * JustificationTypeValue.
     */
    public final JustificationType.JustificationTypeValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : (JustificationType.JustificationTypeValue)new JustificationType(att).getEnum();
    }
}

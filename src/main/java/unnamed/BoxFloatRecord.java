package unnamed;

/**
 * A relative rectangle such as a picture's srcRect: its t, b, l and r insets, percentages. Each value is null when the element leaves it out.
 */
public class BoxFloatRecord extends XmlElement {
    public static final Class<?> classRef = BoxFloatRecord.class;

    public BoxFloatRecord(XmlNode node) {
        super(node);
    }

    public final Percentage getTop() {
        XmlAttribute attribute = node.getAttribute("t");
        return attribute != null ? new Percentage(attribute) : null;
    }

    public final Percentage getBottom() {
        XmlAttribute attribute = node.getAttribute("b");
        return attribute != null ? new Percentage(attribute) : null;
    }

    public final Percentage getLeft() {
        XmlAttribute attribute = node.getAttribute("l");
        return attribute != null ? new Percentage(attribute) : null;
    }

    public final Percentage getRight() {
        XmlAttribute attribute = node.getAttribute("r");
        return attribute != null ? new Percentage(attribute) : null;
    }
}

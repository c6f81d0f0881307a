package unnamed;

/**
 * The saturation effect: sat, a percentage. Each value is null when the element leaves it out.
 */
public class FloatRecord extends XmlElement {
    public static final Class<?> classRef = FloatRecord.class;

    public FloatRecord(XmlNode node) {
        super(node);
    }

    public final Percentage getValue() {
        XmlAttribute attribute = node.getAttribute("sat");
        return attribute != null ? new Percentage(attribute) : null;
    }
}

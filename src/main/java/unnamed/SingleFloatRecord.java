package unnamed;

/**
 * The sharpen and soften effect (sharpenSoften): amount, a percentage. Each value is null when the element leaves it out.
 */
public class SingleFloatRecord extends XmlElement {
    public static final Class<?> classRef = SingleFloatRecord.class;

    public SingleFloatRecord(XmlNode node) {
        super(node);
    }

    public final Percentage getValue() {
        XmlAttribute attribute = node.getAttribute("amount");
        return attribute != null ? new Percentage(attribute) : null;
    }
}

package unnamed;

/**
 * The colour temperature effect (colorTemperature): its one whole-number parameter, colorTemp.
 */
public class LongRecord extends XmlElement {
    public static final Class<?> classRef = LongRecord.class;

    public LongRecord(XmlNode node) {
        super(node);
    }

    /** Null when val is absent. */
    public final LongValue2 getValue() {
        XmlAttribute attribute = node.getAttribute("colorTemp");
        return attribute != null ? new LongValue2(attribute) : null;
    }
}

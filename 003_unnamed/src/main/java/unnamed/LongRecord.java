package unnamed;

/**
 * An effect element with one whole-number parameter in its val attribute.
 */
public class LongRecord extends Element4 {
    public static final Class<?> classRef = LongRecord.class;

    public LongRecord(XmlNode node) {
        super(node);
    }

    /** Null when val is absent. */
    public final LongValue2 getValue() {
        XmlAttribute attribute = node.getAttribute("val");
        return attribute != null ? new LongValue2(attribute) : null;
    }
}

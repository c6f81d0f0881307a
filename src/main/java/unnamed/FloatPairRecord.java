package unnamed;

/**
 * The brightness and contrast effect (brightnessContrast): bright and contrast, percentages. Each value is null when the element leaves it out.
 */
public class FloatPairRecord extends XmlElement {
    public static final Class<?> classRef = FloatPairRecord.class;

    public FloatPairRecord(XmlNode node) {
        super(node);
    }

    public final Percentage getHorizontal() {
        XmlAttribute attribute = node.getAttribute("bright");
        return attribute != null ? new Percentage(attribute) : null;
    }

    public final Percentage getVertical() {
        XmlAttribute attribute = node.getAttribute("contrast");
        return attribute != null ? new Percentage(attribute) : null;
    }
}

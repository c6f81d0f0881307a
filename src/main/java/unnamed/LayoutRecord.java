package unnamed;

/**
 * One picture effect (imgEffect): the effect element it holds. Each getter gives null unless the
 * effect is of that kind.
 */
public class LayoutRecord extends XmlElement {
    public static final Class<?> classRef = LayoutRecord.class;

    public LayoutRecord(XmlNode node) {
        super(node);
    }

    /** Brightness and contrast. */
    public final FloatPairRecord getFloatPair() {
        XmlNode child = childByName("brightnessContrast");
        return child != null ? new FloatPairRecord(child) : null;
    }

    /** Saturation. */
    public final FloatRecord getFloat() {
        XmlNode child = childByName("saturation");
        return child != null ? new FloatRecord(child) : null;
    }

    /** Sharpening (positive) or softening (negative). */
    public final SingleFloatRecord getSingleFloat() {
        XmlNode child = childByName("sharpenSoften");
        return child != null ? new SingleFloatRecord(child) : null;
    }

    /** Colour temperature. */
    public final LongRecord getLong() {
        XmlNode child = childByName("colorTemperature");
        return child != null ? new LongRecord(child) : null;
    }
}

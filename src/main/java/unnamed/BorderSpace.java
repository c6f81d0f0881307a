package unnamed;

/**
 * The space between a border and the text it frames, in points (a border's space attribute).
 */
public final class BorderSpace extends LongValue {
    public BorderSpace(XmlAttribute attr) {
        super(attr);
    }
}

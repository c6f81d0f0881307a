package unnamed;

/**
 * A whole-number attribute value, read as a long.
 */
public class LongValue2 extends LongValue {
    public LongValue2(final XmlAttribute attr) {
        super(attr);
    }
}

package unnamed;

/**
 * A whole-number attribute read as an Integer; null when the text is missing or not a number.
 */
public class IntegerValue extends IntValue {
    public IntegerValue(final XmlAttribute attr) {
        super(attr);
    }
}

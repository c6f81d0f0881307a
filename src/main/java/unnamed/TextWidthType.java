package unnamed;

/**
 * The horizontal scale of a run's characters, in percent of their normal width (100 is
 * unscaled).
 */
public final class TextWidthType extends IntValue {
    public TextWidthType(final XmlAttribute attr) {
        super(attr);
    }
}

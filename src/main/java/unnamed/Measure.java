package unnamed;

/**
 * A measure given in whole units (a width or height in pixels), read as a long.
 */
public class Measure extends LongValue
{
    public Measure(final XmlAttribute attr) {
        super(attr);
    }
}

/*
 * A LongValue that can only be built from an attribute.
 */
package unnamed;

public class LongValueVariant extends LongValue
{
    public LongValueVariant(final XmlAttribute attr) {
        super(attr);
    }
}

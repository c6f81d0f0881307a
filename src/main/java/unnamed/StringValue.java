/*
 * Returns an attribute value or element text unchanged as a String, and publishes its own class
 * through ELEMENT_CLASS.
 */
package unnamed;

public class StringValue extends ValueNode
{
    public static final Class<?> ELEMENT_CLASS;
    
    public StringValue(final XmlAttribute attribute) {
        super(attribute);
    }
    
    public StringValue(final XmlNode node) {
        super(node);
    }
    
    public final String value() {
        return this.toString();
    }
    
    static {
        ELEMENT_CLASS = StringValue.class;
    }
}

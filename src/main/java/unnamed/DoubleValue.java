/*
 * Parses an attribute value or element text as a Double through NumberParser, and returns null
 * when there is no text.
 */
package unnamed;

public class DoubleValue extends ValueNode
{
    public DoubleValue(final XmlAttribute attr) {
        super(attr);
    }
    
    public DoubleValue(final XmlNode node) {
        super(node);
    }
    
    public final Double getDouble() {
        Double ret = null;
        final String value = this.toString();
        if (value != null) {
            ret = NumberParser.parseDouble(value);
        }
        return ret;
    }
}

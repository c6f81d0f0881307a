/*
 * Parses an attribute value or element text as a Float through NumberParser; getFloatValue returns
 * the result of getFloat.
 */
package unnamed;

public class FloatValue extends ValueNode
{
    public FloatValue(final XmlAttribute attr) {
        super(attr);
    }
    
    public FloatValue(final XmlNode node) {
        super(node);
    }
    
    @Override
    public Float getFloat() {
        Float ret = null;
        final String value = this.toString();
        // Null text yields null, and the parser is not called.
        if (value != null) {
            ret = NumberParser.parseFloat(value);
        }
        return ret;
    }
    
    public final Float getFloatValue() {
    	return getFloat();
    }
}

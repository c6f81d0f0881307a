/*
 * Parses an attribute value or element text as an Integer through NumberParser; getIntValue
 * returns the result of getInteger.
 */
package unnamed;

public class IntValue extends ValueNode
{
    public IntValue(final XmlAttribute attr) {
        super(attr);
    }
    
    public IntValue(final XmlNode node) {
        super(node);
    }
    
    @Override
    public final Integer getInteger() {
        Integer ret = null;
        final String value = this.toString();
        // Null text yields null, and the parser is not called.
        if (value != null) {
            ret = NumberParser.parseInt(value);
        }
        return ret;
    }
    
    public Integer getIntValue() {
    	return getInteger();
    }
}

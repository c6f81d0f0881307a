/*
 * Parses an attribute value or element text either as an Integer or as a Long. Each width uses its
 * own NumberParser method, so the same text can be read at either size. Null text yields null from
 * both getters.
 */
package unnamed;

public class LongValue extends ValueNode
{
    public LongValue(final XmlAttribute attr) {
        super(attr);
    }
    
    public LongValue(final XmlNode node) {
        super(node);
    }
    
    @Override
    public final Integer getInteger() {
        Integer ret = null;
        final String value = this.toString();
        if (value != null) {
            ret = NumberParser.parseInt(value);
        }
        return ret;
    }
    
    @Override
    public Long getLong() {
        Long retValue = null;
        final String value = this.toString();
        if (value != null) {
            retValue = NumberParser.parseLong(value);
        }
        return retValue;
    }
    
    public Long getLongValue() {
    	return getLong();
    }
}

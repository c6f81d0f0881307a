/*
 * Reads an attribute value or element text as a tri-state Boolean.
 */
package unnamed;

public class BooleanValue extends ValueNode
{
    public BooleanValue(final XmlAttribute attr) {
        super(attr);
    }
    
    public BooleanValue(final XmlNode node) {
        super(node);
    }
    
    @Override
    public Boolean getBoolean() {
        Boolean ret = null;
        final String value = this.toString();
        if (value != null && value.length() > 0) {
            // "0" and "false" in any letter case give FALSE; any other non-empty text, such as "1"
            // or "true", gives TRUE. Null or empty text returns null.
            ret = (!"0".equals(value) && !"false".equalsIgnoreCase(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        return ret;
    }
    
    public final Boolean getBooleanValue() {
    	return getBoolean();
    }
}

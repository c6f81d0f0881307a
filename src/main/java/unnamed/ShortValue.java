/*
 * Reads an attribute value as a hexadecimal integer through NumberParser and can narrow that
 * integer to a Short.
 */
package unnamed;

public class ShortValue extends ValueNode
{
    public ShortValue(final XmlAttribute attr) {
        super(attr);
    }
    
    @Override
    public Integer getInteger() {
        Integer retValue = null;
        final String value = this.toString();
        if (value != null) {
            retValue = NumberParser.parseHexInt(value);
        }
        return retValue;
    }
    
    @Override
    public final Short getShort() {
        Short retValue = null;
        final Integer intRep = this.getInteger();
        if (intRep != null) {
            // shortValue keeps only the low 16 bits, so a parsed Integer of 0x12345 becomes
            // 0x2345.
            retValue = intRep.shortValue();
        }
        return retValue;
    }
}

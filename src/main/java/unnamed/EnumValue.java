/*
 * Maps attribute or element text to a StringEnum, using the lookup supplied through the
 * constructor.
 */
package unnamed;

public abstract class EnumValue extends ValueNode
{
    protected StringEnum.EnumLookup enumLookup;
    
    public EnumValue(final XmlAttribute attr, final StringEnum.EnumLookup lookup) {
        super(attr);
        this.enumLookup = lookup;
    }
    
    public EnumValue(final XmlNode node, final StringEnum.EnumLookup lookup) {
        super(node);
        this.enumLookup = lookup;
    }
    
    @Override
    public final StringEnum getEnum() {
        StringEnum retValue = null;
        if (this.enumLookup != null) {
            final String valueName = this.toString();
            if (valueName != null) {
                // The text is trimmed and the lookup lowercases it, so " Center " finds the value
                // named "center". A null lookup, null text or an unknown name gives null.
                retValue = this.enumLookup.find(valueName.trim());
            }
        }
        return retValue;
    }
    
    public StringEnum getEnumValue() {
    	return getEnum();
    }
}

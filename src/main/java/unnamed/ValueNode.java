/*
 * Base for typed values read from either an XML attribute or an element's text. Every typed getter
 * here returns null; subclasses override the ones they support, and all of them start from
 * toString.
 */
package unnamed;

public abstract class ValueNode extends XmlElement
{
    protected XmlAttribute attrValue;
    
    public ValueNode(final XmlAttribute attr) {
        this.attrValue = attr;
    }
    
    public ValueNode(final XmlNode node) {
        this.node = node;
    }
    
    public StringEnum getEnum() {
        return null;
    }
    
    public Integer getInteger() {
        return null;
    }
    
    public Long getLong() {
        return null;
    }
    
    public Float getFloat() {
        return null;
    }
    
    public Boolean getBoolean() {
        return null;
    }
    
    public Short getShort() {
        return null;
    }
    
    protected final boolean isPercent() {
        final String value = this.toString();
        // A value such as " 50% " counts as a percentage because it is trimmed before the check.
        return (value != null) ? value.trim().endsWith("%") : false;
    }
    
    @Override
    public String toString() {
        // The attribute takes priority: when both are set, the attribute value is returned and the
        // node's text is ignored.
        return (this.attrValue != null) ? this.attrValue.getValue() : ((this.node != null) ? this.getText() : null);
    }
}

/*
 * Wraps any of the four width-style nodes listed in childNames and reads two attributes: w through
 * FontSizeElement, and type through WidthType's enum. Each returns null when its attribute is
 * missing, so a width with only w set reports a null type.
 */
package unnamed;

public class TableWidth extends XmlElement
{
    /**
     * The same wrapper serves tcW, tblW, tblInd and tblCellSpacing, so a change here affects cell
     * and table widths alike.
     */
    public static final String[] childNames = new String[] { "tblW", "tcW", "tblInd", "tblCellSpacing" };
    public static final Class<?> elementClass = TableWidth.class;

    public TableWidth(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    public final FontSizeElement getW() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("w");
        FontSizeElement attribute2;
        FontSizeElement result;
        if (attribute == null) { result = null; }
        else
        {
            attribute2 = new FontSizeElement(attribute);
            result = attribute2;
        }
        return result;
    }

    public final WidthType.WidthTypeKind getType() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("type");
        WidthType.WidthTypeKind result;
        if (attribute == null) { result = null; }
        else
        {
            WidthType attribute2 = new WidthType(attribute);
            result = (WidthType.WidthTypeKind)attribute2.getEnum();
        }
        return result;
    }

}

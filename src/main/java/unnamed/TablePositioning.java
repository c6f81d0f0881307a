/*
 * Reads the floating-position attributes of a tblpPr node. Every getter fetches one attribute by
 * name from the wrapped node and returns null when it is absent. tblpX and tblpY come back as
 * MarginLength and the four FromText attributes as LongValueChoice. vertAnchor, horzAnchor,
 * tblpXSpec and tblpYSpec each pass through a typed attribute wrapper, whose enum value is cast to
 * that wrapper's nested enum type. Nothing is cached, so each call reads the node again.
 */
package unnamed;

public final class TablePositioning extends XmlElement
{
    public static final Class<?> elementClass = TablePositioning.class;
    /**
     * Local name of the wrapped node, matching the tblPr-tblpPr key that TablePropertiesElement
     * registers.
     */
    private static final String[] childNames = new String[] { "tblpPr" };

    public TablePositioning(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    /**
     * tblpYSpec is converted through WrapTextSideAttr, while getTblpXSpec uses FramePositionAttr;
     * the two results are different enum types and cannot be compared directly.
     */
    public final WrapTextSideAttr.WrapTextSideKind getTblpYSpec() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("tblpYSpec");
        WrapTextSideAttr.WrapTextSideKind result;
        if (attribute == null) { result = null; }
        else
        {
            WrapTextSideAttr attribute2 = new WrapTextSideAttr(attribute);
            // The cast requires getEnumValue to return a WrapTextSideKind; any other object raises
            // ClassCastException here.
            result = (WrapTextSideAttr.WrapTextSideKind)attribute2.getEnumValue();
        }
        return result;
    }

    /**
     * Returns the attribute wrapper, not a number. Any attribute that is present, whatever its
     * text, yields a non-null wrapper, because this method does not inspect the text.
     */
    public final MarginLength getTblpY() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("tblpY");
        MarginLength attribute2;
        MarginLength result;
        if (attribute == null) { result = null; }
        else
        {
            attribute2 = new MarginLength(attribute);
            result = attribute2;
        }
        return result;
    }

    /**
     * The four FromText getters share this shape and differ only in the attribute name, so reading
     * all four means four separate attribute lookups.
     */
    public final LongValueChoice getLeftFromText() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("leftFromText");
        LongValueChoice attribute2;
        LongValueChoice result;
        if (attribute == null) { result = null; }
        else
        {
            attribute2 = new LongValueChoice(attribute);
            result = attribute2;
        }
        return result;
    }

    public final LongValueChoice getRightFromText() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("rightFromText");
        LongValueChoice attribute2;
        LongValueChoice result;
        if (attribute == null) { result = null; }
        else
        {
            attribute2 = new LongValueChoice(attribute);
            result = attribute2;
        }
        return result;
    }

    public final LongValueChoice getTopFromText() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("topFromText");
        LongValueChoice attribute2;
        LongValueChoice result;
        if (attribute == null) { result = null; }
        else
        {
            attribute2 = new LongValueChoice(attribute);
            result = attribute2;
        }
        return result;
    }

    public final LongValueChoice getBottomFromText() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("bottomFromText");
        LongValueChoice attribute2;
        LongValueChoice result;
        if (attribute == null) { result = null; }
        else
        {
            attribute2 = new LongValueChoice(attribute);
            result = attribute2;
        }
        return result;
    }

    /**
     * Unlike the length getters, this one returns the enum constant itself, not the attribute
     * wrapper.
     */
    public final VAnchor.VAnchorKind getVertAnchor() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("vertAnchor");
        VAnchor.VAnchorKind result;
        if (attribute == null) { result = null; }
        else
        {
            VAnchor attribute2 = new VAnchor(attribute);
            result = (VAnchor.VAnchorKind)attribute2.getEnumValue();
        }
        return result;
    }

    /**
     * Same pattern as getVertAnchor, but the enum type is AnchorRelation.AnchorRelationValue.
     */
    public final AnchorRelation.AnchorRelationValue getHorzAnchor() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("horzAnchor");
        AnchorRelation.AnchorRelationValue result;
        if (attribute == null) { result = null; }
        else
        {
            AnchorRelation attribute2 = new AnchorRelation(attribute);
            result = (AnchorRelation.AnchorRelationValue)attribute2.getEnumValue();
        }
        return result;
    }

    public final FramePositionAttr.FramePositionKind getTblpXSpec() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("tblpXSpec");
        FramePositionAttr.FramePositionKind result;
        if (attribute == null) { result = null; }
        else
        {
            FramePositionAttr attribute2 = new FramePositionAttr(attribute);
            result = (FramePositionAttr.FramePositionKind)attribute2.getEnumValue();
        }
        return result;
    }

    /**
     * Same as getTblpY but for tblpX; both use MarginLength, so callers handle the two offsets the
     * same way.
     */
    public final MarginLength getTblpX() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("tblpX");
        MarginLength attribute2;
        MarginLength result;
        if (attribute == null) { result = null; }
        else
        {
            attribute2 = new MarginLength(attribute);
            result = attribute2;
        }
        return result;
    }

}

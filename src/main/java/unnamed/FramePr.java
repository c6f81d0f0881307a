/*
 * Exposes the attributes of a framePr node as typed values. w, h, vSpace and hSpace come back as
 * LongValueChoice, x and y as MarginLength, lines as SimpleElement and anchorLock as OnOffValue.
 * The enumerated attributes become constants taken from getEnumValue on their wrapper types. Each
 * getter reads its attribute on every call and returns null when the node lacks it; nothing is
 * cached or cross-checked here.
 */
package unnamed;

public class FramePr
     extends XmlElement
{
    public static final String elementNames[] = {"framePr"};
    public static final Class<?> elementClass = FramePr.class;

    public FramePr(XmlNode e)
    {
        super(e);
    }

    /**
     * Passes index to XmlElement unchanged.
     */
    public FramePr(XmlNode e, int index)
    {
        super(e, index);
    }

    /**
     * Uses getEnumValue rather than the getEnum used by most wrappers in these files, and casts
     * the result to DropCapTypeValue.
     */
    public final DropCapType.DropCapTypeValue getDropCap()
    {
        XmlAttribute a = node.getAttribute("dropCap");
        if (a == null)
            return null;
        else
            return (DropCapType.DropCapTypeValue)(new DropCapType(a)).getEnumValue();
    }

    public final SimpleElement getLines()
    {
        XmlAttribute a = node.getAttribute("lines");
        if (a == null)
            return null;
        else
            return new SimpleElement(a);
    }

    public final LongValueChoice getW()
    {
        XmlAttribute a = node.getAttribute("w");
        if (a == null)
            return null;
        else
            return new LongValueChoice(a);
    }

    public final LongValueChoice getH()
    {
        XmlAttribute a = node.getAttribute("h");
        if (a == null)
            return null;
        else
            return new LongValueChoice(a);
    }

    public final LongValueChoice getVSpace()
    {
        XmlAttribute a = node.getAttribute("vSpace");
        if (a == null)
            return null;
        else
            return new LongValueChoice(a);
    }

    public final LongValueChoice getHSpace()
    {
        XmlAttribute a = node.getAttribute("hSpace");
        if (a == null)
            return null;
        else
            return new LongValueChoice(a);
    }

    public final WrapType.WrapTypeValue getWrap()
    {
        XmlAttribute a = node.getAttribute("wrap");
        if (a == null)
            return null;
        else
            return (WrapType.WrapTypeValue)(new WrapType(a)).getEnumValue();
    }

    /**
     * hAnchor goes through AnchorRelation while vAnchor goes through VAnchor, so the two return
     * distinct enum types.
     */
    public final AnchorRelation.AnchorRelationValue getHAnchor()
    {
        XmlAttribute a = node.getAttribute("hAnchor");
        if (a == null)
            return null;
        else
            return (AnchorRelation.AnchorRelationValue)(new AnchorRelation(a)).getEnumValue();
    }

    public final VAnchor.VAnchorValue getVAnchor()
    {
        XmlAttribute a = node.getAttribute("vAnchor");
        if (a == null)
            return null;
        else
            return (VAnchor.VAnchorValue)(new VAnchor(a)).getEnumValue();
    }

    /**
     * x is a MarginLength and xAlign is a separate attribute; both may be present, and this class
     * does not decide which one applies.
     */
    public final MarginLength getX()
    {
        XmlAttribute a = node.getAttribute("x");
        if (a == null)
            return null;
        else
            return new MarginLength(a);
    }

    /**
     * Wraps xAlign in a FramePositionAttr and casts its getEnumValue result to FramePositionKind.
     */
    public final FramePositionAttr.FramePositionKind getXAlign()
    {
        XmlAttribute a = node.getAttribute("xAlign");
        if (a == null)
            return null;
        else
            return (FramePositionAttr.FramePositionKind)(new FramePositionAttr(a)).getEnumValue();
    }

    public final MarginLength getY()
    {
        XmlAttribute a = node.getAttribute("y");
        if (a == null)
            return null;
        else
            return new MarginLength(a);
    }

    /**
     * yAlign is read through WrapTextSideAttr and cast to WrapTextSideKind, a different type from
     * the one xAlign uses.
     */
    public final WrapTextSideAttr.WrapTextSideKind getYAlign()
    {
        XmlAttribute a = node.getAttribute("yAlign");
        if (a == null)
            return null;
        else
            return (WrapTextSideAttr.WrapTextSideKind)(new WrapTextSideAttr(a)).getEnumValue();
    }

    /**
     * hRule shares LineSpacingRule with TrHeight.getHRule, so both return LineSpacingRuleValue
     * constants.
     */
    public final LineSpacingRule.LineSpacingRuleValue getHRule()
    {
        XmlAttribute a = node.getAttribute("hRule");
        if (a == null)
            return null;
        else
            return (LineSpacingRule.LineSpacingRuleValue)(new LineSpacingRule(a)).getEnumValue();
    }

    /**
     * anchorLock comes back as an OnOffValue wrapper, not as a boolean.
     */
    public final OnOffValue getAnchorLock()
    {
        XmlAttribute a = node.getAttribute("anchorLock");
        if (a == null)
            return null;
        else
            return new OnOffValue(a);
    }
}

/*
 * Adds fill and stroke attribute accessors to the shared VML shape base. Every getter looks up one
 * attribute on the wrapped node and returns null when it is absent, so callers must handle null
 * before reading a value. A present attribute is wrapped in a new typed value object on each call,
 * except strokeweight, which comes back as its raw text. Nothing is cached between calls.
 */
package unnamed;

public abstract class VmlFillableShape extends VmlShapeBase {

    /**
     * The base constructor stores the node that every getter here reads.
     */
    public VmlFillableShape(XmlNode xmlnode) {
        super(xmlnode);
    }

    public final PercentageValue getOpacity() {
        XmlAttribute xmlattribute = node.getAttribute("opacity");
        if (xmlattribute != null) {
            return new PercentageValue(xmlattribute);
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getInsetPen() {
        XmlAttribute xmlattribute = node.getAttribute("insetpen");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final TextValue getFillColor() {
        XmlAttribute xmlattribute = node.getAttribute("fillcolor");
        if (xmlattribute != null) {
            return new TextValue(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * isStroked and isFilled return the wrapped attribute rather than a boolean, so a null result
     * means the attribute is absent, not false.
     */
    public final BooleanFlagAttr isStroked() {
        XmlAttribute xmlattribute = node.getAttribute("stroked");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final TextValue getStrokeColor() {
        XmlAttribute xmlattribute = node.getAttribute("strokecolor");
        if (xmlattribute != null) {
            return new TextValue(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * Returned as the attribute's raw text, unparsed.
     */
    public final String getStrokeWeight() {
        XmlAttribute xmlattribute = node.getAttribute("strokeweight");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    public final IntValue getShapeType() {
        XmlAttribute xmlattribute = node.getAttribute("spt");
        if (xmlattribute != null) {
            return new IntValue(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * ole uses TrueFalseBlankAttr instead of BooleanFlagAttr, unlike the other flag getters in
     * this class.
     */
    public final TrueFalseBlankAttr getOle() {
        XmlAttribute xmlattribute = node.getAttribute("ole");
        if (xmlattribute != null) {
            return new TrueFalseBlankAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr isFilled() {
        XmlAttribute xmlattribute = node.getAttribute("filled");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }
}

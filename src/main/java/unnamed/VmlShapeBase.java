/*
 * Shared base for VML shape elements: it wraps an XmlNode and offers typed views of its child
 * elements and attributes. Child getters look up a child by name and wrap it in a new element
 * object, or return null when it is missing. Attribute getters do the same with an attribute,
 * returning either its raw text or a typed value such as BooleanFlagAttr, FloatValue or a
 * HorizontalAlign option. Nothing is cached, so each call creates new wrappers over the same node.
 * The static block registers the wrap, anchorlock and lock element classes with XmlElementFactory
 * when the class is first initialised.
 */
package unnamed;

public abstract class VmlShapeBase extends XmlElement {
    static {
        // wrap and anchorlock are registered in one namespace and lock in another; the lock entry
        // uses LockElement.ELEMENT_CLASS rather than an elementClass field.
        XmlElementFactory.register("urn:schemas-microsoft-com:office:word", "wrap", WrapElement.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:office:word", "anchorlock", AnchorLockElement.elementClass);
        XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "lock", LockElement.ELEMENT_CLASS);
    }

    /**
     * Sets XmlElement's inherited fields directly: context is null, and node is the wrapped node
     * that every getter, including those of subclasses, reads.
     */
    public VmlShapeBase(XmlNode xmlnode) {
        context = null;
        node = xmlnode;
    }

    public final VmlFill getFill() {
        XmlNode xmlnode = childByName("fill");
        if (xmlnode != null) {
            return new VmlFill(xmlnode);
        } else {
            return null;
        }
    }

    /**
     * getPath2 wraps the path child as a PathElement; like the other child getters, it returns
     * null when no child of that name exists.
     */
    public final PathElement getPath2() {
        XmlNode xmlnode = childByName("path");
        if (xmlnode != null) {
            return new PathElement(xmlnode);
        } else {
            return null;
        }
    }

    public final FormulasElement getFormulas() {
        XmlNode xmlnode = childByName("formulas");
        if (xmlnode != null) {
            return new FormulasElement(xmlnode);
        } else {
            return null;
        }
    }

    public final VmlStroke getStroke() {
        XmlNode xmlnode = childByName("stroke");
        if (xmlnode != null) {
            return new VmlStroke(xmlnode);
        } else {
            return null;
        }
    }

    public final VmlShadow getShadow() {
        XmlNode xmlnode = childByName("shadow");
        if (xmlnode != null) {
            return new VmlShadow(xmlnode);
        } else {
            return null;
        }
    }

    /**
     * Unlike the single-child getters, this wraps every node from childrenByName into a same-sized
     * array in the same order, so the result is empty exactly when that array is empty.
     */
    public final VmlTextBox[] getTextBoxes() {
        XmlNode axmlnode[] = childrenByName("textbox");
        int i = axmlnode.length;
        VmlTextBox avmltextbox[] = new VmlTextBox[i];
        for (int j = 0; j < i; j++) {
            avmltextbox[j] = new VmlTextBox(axmlnode[j]);
        }

        return avmltextbox;
    }

    public final VmlTextPath getTextPath() {
        XmlNode xmlnode = childByName("textpath");
        if (xmlnode != null) {
            return new VmlTextPath(xmlnode);
        } else {
            return null;
        }
    }

    public final ImageDataElement getImageData() {
        XmlNode xmlnode = childByName("imagedata");
        if (xmlnode != null) {
            return new ImageDataElement(xmlnode);
        } else {
            return null;
        }
    }

    public final ExtrusionElement getExtrusion() {
        XmlNode xmlnode = childByName("extrusion");
        if (xmlnode != null) {
            return new ExtrusionElement(xmlnode);
        } else {
            return null;
        }
    }

    public final CalloutElement getCallout() {
        XmlNode xmlnode = childByName("callout");
        if (xmlnode != null) {
            return new CalloutElement(xmlnode);
        } else {
            return null;
        }
    }

    public final LockElement getLock() {
        XmlNode xmlnode = childByName("lock");
        if (xmlnode != null) {
            return new LockElement(xmlnode);
        } else {
            return null;
        }
    }

    public final WrapElement getWrap() {
        XmlNode xmlnode = childByName("wrap");
        if (xmlnode != null) {
            return new WrapElement(xmlnode);
        } else {
            return null;
        }
    }

    public final AnchorLockElement getAnchorLock() {
        XmlNode xmlnode = childByName("anchorlock");
        if (xmlnode != null) {
            return new AnchorLockElement(xmlnode);
        } else {
            return null;
        }
    }

    public final String getStyle() {
        XmlAttribute xmlattribute = node.getAttribute("style");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    /**
     * coordsize, coordorigin and wrapcoords are returned as raw attribute text, unparsed.
     */
    public final String getCoordSize() {
        XmlAttribute xmlattribute = node.getAttribute("coordsize");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    public final String getCoordOrigin() {
        XmlAttribute xmlattribute = node.getAttribute("coordorigin");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    public final String getWrapCoords() {
        XmlAttribute xmlattribute = node.getAttribute("wrapcoords");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    /**
     * hr, hrstd and hrnoshade each return a new BooleanFlagAttr, so null means the attribute is
     * absent rather than false.
     */
    public final BooleanFlagAttr getHr() {
        XmlAttribute xmlattribute = node.getAttribute("hr");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getHrStd() {
        XmlAttribute xmlattribute = node.getAttribute("hrstd");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getHrNoShade() {
        XmlAttribute xmlattribute = node.getAttribute("hrnoshade");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * hrpct is read as a FloatValue, the only floating-point value among these getters.
     */
    public final FloatValue getHrPct() {
        XmlAttribute xmlattribute = node.getAttribute("hrpct");
        if (xmlattribute != null) {
            return new FloatValue(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * Wraps the hralign attribute in a HorizontalAlign only to return its enum cast to
     * HorizontalAlignValue.
     */
    public final HorizontalAlign.HorizontalAlignValue getHrAlign() {
        XmlAttribute xmlattribute = node.getAttribute("hralign");
        if (xmlattribute != null) {
            return (HorizontalAlign.HorizontalAlignValue) new HorizontalAlign(xmlattribute).getEnum();
        } else {
            return null;
        }
    }

    /**
     * True only when the node has a parent whose name is exactly group; a node with no parent, or
     * with a parent named shape, gives false.
     */
    public final boolean isGroup() {
        boolean flag = true;
        XmlNode xmlnode = node.getParent();
        if (xmlnode == null || !"group".equals(xmlnode.getName())) {
            flag = false;
        }
        return flag;
    }

    public final String getAlt() {
        XmlAttribute xmlattribute = node.getAttribute("alt");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    /**
     * id is raw text here, unlike VmlStroke.getId, which wraps its id in a MathValue.
     */
    public final String getId() {
        XmlAttribute xmlattribute = node.getAttribute("id");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }
}

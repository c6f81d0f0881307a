/*
 * Wraps a docGrid XML node and reads three attributes: type as a DocGridType enum value, and
 * linePitch and charSpace as SimpleElement wrappers, each null when missing.
 */
package unnamed;

public class DocGrid extends XmlElement {
    public DocGrid(XmlNode node) {
        context = null;
        this.node = node;
    }

    public final DocGridType.DocGridTypeValue getType() {
        XmlAttribute xmlAttribute = this.node.getAttribute("type");
        return xmlAttribute != null ? (DocGridType.DocGridTypeValue)new DocGridType(xmlAttribute).getEnum() : null;
    }

    public final SimpleElement getLinePitch() {
        // linePitch and charSpace are wrapped, not parsed, so no numeric conversion or range check
        // happens in this class.
        XmlAttribute xmlAttribute = this.node.getAttribute("linePitch");
        return xmlAttribute != null ? new SimpleElement(xmlAttribute) : null;
    }

    public final SimpleElement getCharSpace() {
        XmlAttribute xmlAttribute = this.node.getAttribute("charSpace");
        return xmlAttribute != null ? new SimpleElement(xmlAttribute) : null;
    }

    private static final String[] ELEMENT_NAMES = { "docGrid" };

    public static final Class<?> TYPE = DocGrid.class;
}

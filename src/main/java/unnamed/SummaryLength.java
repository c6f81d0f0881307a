/*
 * Wraps a summaryLength XML node and returns its val attribute wrapped as a FontSizeElement, or
 * null when the attribute is absent.
 */
package unnamed;

public class SummaryLength extends XmlElement {
    public SummaryLength(XmlNode node) {
        context = null;
        this.node = node;
    }

    public final FontSizeElement getVal() {
        XmlAttribute xmlAttribute = this.node.getAttribute("val");
        return xmlAttribute != null ? new FontSizeElement(xmlAttribute) : null;
    }

    private static final String[] ELEMENT_NAMES = { "summaryLength" };

    public static final Class<?> TYPE = SummaryLength.class;
}

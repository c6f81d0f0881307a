/*
 * Wraps a dir XML node and reads its val attribute as a text-direction enum value, converted
 * through TextDirectionKind on each call, or null when absent.
 */
package unnamed;

public final class Dir extends XmlElement {
    public Dir(XmlNode node) {
        context = null;
        this.node = node;
    }

    public final TextDirectionKind.TextDirectionKindValue getVal() {
        XmlAttribute xmlAttribute = this.node.getAttribute("val");
        return xmlAttribute != null ? (TextDirectionKind.TextDirectionKindValue)new TextDirectionKind(xmlAttribute).getEnum() : null;
    }

    private static final String[] ELEMENT_NAMES = { "dir" };
}

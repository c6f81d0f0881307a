/*
 * XmlElement holder with a null context, over either no node or the given node.
 */
package unnamed;

final class UnboundElement extends XmlElement {
    UnboundElement() {
        context = null;
        node = null;
    }

    UnboundElement(XmlNode root) {
        context = null;
        node = root;
    }
}

/*
 * XmlElement holder with a null context, over either no node or the given node.
 */
package unnamed;

final class DetachedElement extends XmlElement {
    DetachedElement() {
        context = null;
        node = null;
    }

    DetachedElement(XmlNode root) {
        context = null;
        node = root;
    }
}

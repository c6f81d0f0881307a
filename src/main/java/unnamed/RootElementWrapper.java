/*
 * XmlElement holder; the one-argument form sets a null context and the given node.
 */
package unnamed;

final class RootElementWrapper extends XmlElement {
    RootElementWrapper() {
    }

    RootElementWrapper(XmlNode root) {
        context = null;
        node = root;
    }
}

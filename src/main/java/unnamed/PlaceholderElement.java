/*
 * XmlElement holder; the no-argument form leaves the fields as XmlElement set them.
 */
package unnamed;

final class PlaceholderElement extends XmlElement {
    PlaceholderElement() {
    }

    PlaceholderElement(XmlNode root) {
        context = null;
        node = root;
    }
}

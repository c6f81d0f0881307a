/*
 * Adds nothing to ContainerBase; the constructor forwards the root node.
 */
package unnamed;

class TextBodyBase extends ContainerBase {
    TextBodyBase(XmlNode root) {
        super(root);
    }
}

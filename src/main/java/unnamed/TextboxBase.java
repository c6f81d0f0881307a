/*
 * Adds nothing to TextBodyBase; the constructor forwards the root node.
 */
package unnamed;

class TextboxBase extends TextBodyBase {
    TextboxBase(XmlNode root) {
        super(root);
    }
}

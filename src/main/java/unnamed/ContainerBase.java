/*
 * Adds nothing to RangeMarkupPart; the constructor just forwards the root node.
 */
package unnamed;

class ContainerBase extends RangeMarkupPart {
    ContainerBase(XmlNode root) {
        super(root);
    }

}

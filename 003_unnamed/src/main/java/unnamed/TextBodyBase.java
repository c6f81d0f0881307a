package unnamed;

/**
 * Adds nothing of its own; root passes straight to ContainerBase.
 */
class TextBodyBase extends ContainerBase {
    TextBodyBase(Element2 root) {
        super(root);
    }
}

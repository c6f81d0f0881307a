package unnamed;

/**
 * Adds nothing of its own; root passes straight to TextBodyBase.
 */
class TextboxBase extends TextBodyBase {
    TextboxBase(Element2 root) {
        super(root);
    }
}

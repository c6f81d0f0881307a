package unnamed;

final class SimpleElement extends Element4 {
    /**
     * Leaves context and node untouched, unlike the constructor below.
     */
    SimpleElement() {
    }

    SimpleElement(Element2 root) {
        context = null;
        node = root;
    }
}

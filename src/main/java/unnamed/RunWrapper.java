/*
 * XmlElement paired with a RangeMarkupPart over the same root node, so each accepted node reaches
 * both, the superclass first.
 */
package unnamed;

final class RunWrapper extends XmlElement {
    private RangeMarkupPart delegate;

    RunWrapper(XmlNode root) {
        super.context = null;
        super.node = root;
        delegate = new RangeMarkupPart(root);
    }

    @Override
    public final void accept(XmlNode elem) {
        super.accept(elem);
        this.delegate.accept(elem);
    }
}

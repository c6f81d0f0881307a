/*
 * Exposes the six borders of ParagraphBorders (top, left, bottom, right, bar and between), each
 * wrapped in a new BorderView, or null when the border element is absent.
 */
package unnamed;

public final class RegionSettings extends ParagraphBordersBase {

    private ParagraphBorders source;

    public RegionSettings(ParagraphBorders source) {

        this.source = source;
    }

    @Override
    public final BorderProperties getTop() {
        // A fresh BorderView is built on each call and none are cached, so two calls return
        // distinct wrappers over the same BorderElement.
        BorderElement border = this.source.getTop();
        return border == null ? null : new BorderView(border);
    }

    @Override
    public final BorderProperties getLeft() {
        BorderElement border = this.source.getLeft();
        return border == null ? null : new BorderView(border);
    }

    @Override
    public final BorderProperties getBottom() {
        BorderElement border = this.source.getBottom();
        return border == null ? null : new BorderView(border);
    }

    @Override
    public final BorderProperties getRight() {
        BorderElement border = this.source.getRight();
        return border == null ? null : new BorderView(border);
    }

    @Override
    public final BorderProperties getBar() {
        // The bar and between borders follow the same null-or-wrap rule as the four sides.
        BorderElement border = this.source.getBar();
        return border == null ? null : new BorderView(border);
    }

    @Override
    public final BorderProperties getBetween() {
        BorderElement border = this.source.getBetween();
        return border == null ? null : new BorderView(border);
    }
}

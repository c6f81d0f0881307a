/*
 * Presents a TopBorder through the border-property getters by wrapping it once, when the object is
 * built. Each of the six getters returns whatever the wrapped view returns for the same property.
 */
package unnamed;

/**
 * The top page border: every getter forwards to one BorderView built over it.
 */
public final class TopBorderView extends LegacyTableStyle {

    /**
     * Typed as BorderProperties, so only that interface is used; final, so set once and never
     * replaced.
     */
    private final BorderProperties delegate;

    public TopBorderView(TopBorder source) {
        this.delegate = new BorderView(source);
    }

    @Override
    public final Long getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public final BorderProperties.BorderStyle getStyle() {
        return this.delegate.getStyle();
    }

    @Override
    public final AutoColorValue getColor() {
        return this.delegate.getColor();
    }

    @Override
    public final Long getSpace() {
        return this.delegate.getSpace();
    }

    @Override
    public final Boolean isShadow() {
        return this.delegate.isShadow();
    }

    @Override
    public final Boolean isFrame() {
        return this.delegate.isFrame();
    }
}

/*
 * Presents one page border side through the paragraph-base interface. It builds a BorderView over
 * the side once and forwards all six border getters to that view.
 */
package unnamed;

public final class ShotSettings extends ParagraphBase {

    private PageBorderSide source;
    private BorderProperties delegate;

    public ShotSettings(PageBorderSide source) {
        this.delegate = null;
        this.source = null;
        this.source = source;
        // The delegate is created here, so the border side is fixed for this object's life. The
        // getters add no conversion or null handling of their own.
        this.delegate = new BorderView(this.source);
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

/*
 * Adapts ReadModeInkLockDownSettings to the settings interface. It returns actualPage as a
 * Boolean, width and height as Longs and font size as a Float, each null when the attribute is
 * absent.
 */
package unnamed;

public final class MetricsView extends FootnoteSettings {

    private ReadModeInkLockDownSettings source = null;

    public MetricsView(ReadModeInkLockDownSettings source) {
        // The source is not checked here, so a null source makes every getter throw
        // NullPointerException.
        this.source = source;
    }

    @Override
    public final Boolean getActualPage() {
        OnOffValue actualPage = this.source.getActualPage();
        return actualPage != null ? actualPage.getBoolean() : null;
    }

    @Override
    public final Long getWidth() {
        Measure width = this.source.getWidth();
        return width == null ? null : width.getLong();
    }

    @Override
    public final Long getHeight() {
        Measure height = this.source.getHeight();
        return height == null ? null : height.getLong();
    }

    @Override
    public final Float getFontSize() {
        FontSizeElement fontSize = this.source.getFontSize();
        return fontSize != null ? fontSize.getFloat() : null;
    }
}

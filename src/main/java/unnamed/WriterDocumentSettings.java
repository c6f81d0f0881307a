package unnamed;

/**
 * Settings of a whole writer document that its file carries: whether even pages have their own
 * headers and footers, and the distance between default tab stops in points.
 */
public final class WriterDocumentSettings {
    private boolean evenAndOddHeaders;
    private float defaultTabStop = 36f;

    public final boolean isEvenAndOddHeaders() {
        return evenAndOddHeaders;
    }

    public final void setEvenAndOddHeaders(boolean evenAndOddHeaders) {
        this.evenAndOddHeaders = evenAndOddHeaders;
    }

    public final float getDefaultTabStop() {
        return defaultTabStop;
    }

    public final void setDefaultTabStop(float defaultTabStop) {
        this.defaultTabStop = defaultTabStop;
    }
}

package unnamed;

/**
 * The drawn page background (v:background) of a document: its fill, read from the element in the
 * part given by the document context.
 */
public final class BackgroundView extends RecordValue {
    private final BackgroundElement source;
    private final DocumentContext context;

    public BackgroundView(BackgroundElement source, DocumentContext context) {
        this.source = source;
        this.context = context;
    }

    /** Null when the background has no fill. */
    public final VmlFill getFill() {
        return this.source.getFill();
    }

    /** The part whose relationships the fill's image refers to. */
    public final DocumentContext getContext() {
        return this.context;
    }
}

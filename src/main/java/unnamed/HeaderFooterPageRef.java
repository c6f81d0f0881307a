package unnamed;

/**
 * One selected shape as the shape commands test it: locked while its document is locked against
 * edits.
 */
public final class HeaderFooterPageRef {
    private final BackgroundShape shape;
    private final DocumentEditor document;

    HeaderFooterPageRef(BackgroundShape shape, DocumentEditor document) {
        this.shape = shape;
        this.document = document;
    }

    public final boolean isLocked() {
        return document instanceof TextDocument && ((TextDocument) document).isLocked();
    }
}

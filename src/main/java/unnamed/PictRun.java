package unnamed;

/**
 * A run's legacy picture (a pict or object element holding VML shapes) as a node of the document
 * tree. The context resolves the parts its shapes point to.
 */
public final class PictRun implements DocumentNode {
    public final PictObject pict;
    @Deprecated
    public final DocumentContext document;

    public PictRun(PictObject pict, DocumentContext document) {
        this.pict = pict;
        this.document = document;
    }
}

/*
 * Handles the "/comments" root element. On first start it creates one CommentHandler and registers
 * it under that handler's own tag, so each child comment is processed by it. On every start it
 * also loads the part's diagram layout relationships and sends the collected diagram parts to the
 * sink's applyStyles. When the element ends, the root node is released.
 */
package unnamed;

public final class CommentsHandler extends TagHandler
{
    private static final String TAG = null;
    private boolean started;
    private CommentHandler commentHandler;
    private ElementVisitor sink;
    private DocumentContext part;
    
    public CommentsHandler(final ElementVisitor sink, final DocumentContext part) {
        this.sink = null;
        this.part = null;
        this.sink = sink;
        this.part = part;
    }
    
    @Override
    public final void handleStart(final StreamReader reader) {
        if (!this.started) {
            // The CommentHandler is created once and kept, so later starts reuse the same
            // instance.
            if (this.commentHandler == null) {
                this.commentHandler = new CommentHandler(this.sink, this.part);
            }
            reader.addHandler(this.commentHandler.tagName(), this.commentHandler);
            this.started = true;
        }
        final OpcRelationships schemaPart = DiagramPartLoader.loadDiagramLayout(this.part);
        this.sink.applyStyles(DiagramPartLoader.collectDiagramParts(this.part, schemaPart));
    }
    
    @Override
    public final void handleEnd(final StreamReader reader) {
        final XmlNode node = reader.getNode();
        node.release();
    }
    
    @Override
    public final String tagName() {
        return "/comments";
    }
}

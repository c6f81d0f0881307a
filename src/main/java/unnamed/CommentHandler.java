/*
 * Handles one "comment" element. On start it loads the node into a reused Comment, attaches that
 * to the CommentAdapter and opens a section on the sink; on end it closes the section with
 * visitBreak and releases the node. The same Comment and adapter objects serve every comment the
 * handler sees.
 */
package unnamed;

public final class CommentHandler extends DiagramPartLoader
{
    public Comment commentData;
    public CommentAdapter commentNode;
    
    public CommentHandler(final ElementVisitor sink, final DocumentContext part) {
        super(sink, part, DocumentType.COMMENT_DOCUMENT);
        this.commentData = new Comment();
        this.commentNode = new CommentAdapter();
    }
    
    @Override
    public final void handleStart(final StreamReader reader) {
        super.handleStart(reader);
        final XmlNode node = reader.getNode();
        this.commentData.accept(node);
        this.commentNode.properties=commentData;
        this.sink.visitSection(this.commentNode);
    }
    
    @Override
    public final void handleEnd(final StreamReader reader) {
        super.handleEnd(reader);
        this.sink.visitBreak(this.commentNode);
        final XmlNode node = reader.getNode();
        node.release();
    }
    
    @Override
    public final String tagName() {
        return "comment";
    }
}

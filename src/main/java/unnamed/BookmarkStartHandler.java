/*
 * When a "bookmarkStart" element ends, prepares its node, wraps it as BookmarkStart inside
 * ExtentWrapper and passes it to the sink with the document scope. Nothing happens at element
 * start.
 */
package unnamed;

public final class BookmarkStartHandler extends TagHandler
{
    private static final String TAG = null;
    private ElementVisitor sink;
    private DocumentType scope;
    
    public BookmarkStartHandler(final ElementVisitor sink, final DocumentType scope) {
        this.sink = null;
        this.scope = null;
        this.sink = sink;
        this.scope = scope;
    }
    
    @Override
    public final void handleStart(final StreamReader reader) {
    }
    
    @Override
    public final void handleEnd(final StreamReader reader) {
        final XmlNode node = reader.getNode();
        // prepare is called before the node is wrapped, so BookmarkStart receives the node already
        // prepared.
        node.prepare();
        this.sink.visit(new ExtentWrapper(new BookmarkStart(node)), this.scope);
    }
    
    @Override
    public final String tagName() {
        return "bookmarkStart";
    }
}

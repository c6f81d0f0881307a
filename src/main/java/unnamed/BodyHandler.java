/*
 * Base handler for body-like containers that, on first start, registers child handlers on the
 * reader for paragraphs, tables, structured-content blocks and range markers. Every registered
 * child handler gets the same sink, part, scope and nesting depth that the subclass passed in.
 */
package unnamed;

public abstract class BodyHandler extends TagHandler
{
    private static final String TAG = null;
    private boolean started;
    protected int depth;
    protected ElementVisitor sink;
    @Deprecated
    protected DocumentContext part;
    protected DocumentType scope;
    
    public BodyHandler(final ElementVisitor sink, final DocumentContext part, final DocumentType scope, final int depth) {
        this.depth = 0;
        this.started = false;
        this.sink = sink;
        this.part = part;
        this.scope = scope;
        this.depth = depth;
    }
    
    @Override
    public void handleStart(final StreamReader reader) {
        // The started flag keeps the child handlers from being registered a second time when
        // handleStart runs again on the same instance.
        if (!this.started) {
            reader.addHandler("p", new ParagraphHandler(this.sink, this.part, this.depth, this.scope));
            // Tables are built with depth + 1, one level deeper than this container, while
            // paragraphs and content blocks keep the current depth.
            reader.addHandler("tbl", new Table(this.depth + 1, this.sink, this.part, this.scope));
            reader.addHandler("sdt/sdtContent", new SdtContent(this.sink, this.part, this.scope, this.depth));
            AnnotationHandlers.registerRangeMarkers(this.sink, reader, this.scope);
            this.started = true;
        }
    }
    
    @Override
    public void handleEnd(final StreamReader reader) {
    }
}

/*
 * Handles hyperlink elements. The first start registers handlers for runs, a nested hyperlink and
 * fldSimple. Each start then hands a Hyperlink view of the element to the writer, and the matching
 * end calls leave. The Hyperlink and its HyperlinkElement are built for the first element and
 * reused after that.
 */
package unnamed;

/**
 * Hyperlink container.
 */
public final class HyperlinkHandler extends TagHandler {
    private static final String TAG = null;

    private ElementVisitor writer;
    @Deprecated
    private DocumentContext relationships;
    private DocumentType partType;

    private RunWriter textHandler;
    private HyperlinkHandler hyperlinkHandler;
    private FieldSimpleHandler fieldSimpleHandler;

    private Hyperlink hyperlinkWriter;
    private HyperlinkElement hyperlinkTarget;

    private boolean initialized = false;

    public HyperlinkHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
        this.writer = writer;
        this.relationships = relationships;
        this.partType = partType;
    }

    @Override
    public final void handleStart(StreamReader reader) {
        if (!this.initialized) {
            if (this.textHandler == null) {
                this.textHandler = new RunWriter(this.writer, this.relationships, this.partType);
            }
            reader.registerHandler(this.textHandler.tagName(), this.textHandler);

            if (this.hyperlinkHandler == null) {
                // The nested handler is created lazily here rather than in the constructor, so
                // building one HyperlinkHandler does not build an endless chain of them.
                this.hyperlinkHandler = new HyperlinkHandler(this.writer, this.relationships, this.partType);
            }
            reader.registerHandler("hyperlink", this.hyperlinkHandler);

            if (this.fieldSimpleHandler == null) {
                this.fieldSimpleHandler = new FieldSimpleHandler(this.writer, this.relationships, this.partType);
            }
            reader.registerHandler(this.fieldSimpleHandler.tagName(), this.fieldSimpleHandler);

            this.initialized = true;
        }

        XmlNode element = reader.currentElement();
        // For later elements the same HyperlinkElement is reloaded through accept. The Hyperlink's
        // children are reset and its source and relations are reassigned, so nothing from the
        // previous link carries over.
        if (this.hyperlinkWriter == null){
            this.hyperlinkTarget = new HyperlinkElement(element);
            this.hyperlinkWriter = new Hyperlink(this.hyperlinkTarget, this.relationships);
        }else{
            this.hyperlinkTarget.accept(element);
            this.hyperlinkWriter.source = this.hyperlinkTarget;
            this.hyperlinkWriter.children = null;
            this.hyperlinkWriter.linkRelations = this.relationships;
        }
        writer.visit(this.hyperlinkWriter, this.partType);
    }

    @Override
    public final void handleEnd(StreamReader element) {
        writer.leave(partType);
    }

    @Override
    public final String tagName() {
        return "hyperlink";
    }
}

/*
 * Handles fldSimple elements. The first start registers handlers for runs, hyperlinks and a nested
 * fldSimple. Every start then reports a GroupProperties built on a SimpleField to the writer, and
 * every end calls visitEnd, so the writer gets one end per start.
 */
package unnamed;

/**
 * Field container
 */
public final class FieldSimpleHandler extends TagHandler {
    private static final String TAG = null;

    private ElementVisitor writer;
    @Deprecated
    private DocumentContext relationships;
    private DocumentType partType;

    private RunWriter textHandler;
    private HyperlinkHandler hyperlinkHandler;
    private FieldSimpleHandler nestedFieldHandler;

    private boolean initialized = false;

    public FieldSimpleHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
        this.writer = writer;
        this.relationships = relationships;
        this.partType = partType;
    }

    @Override
    public final void handleStart(StreamReader reader) {
        if (!this.initialized) {
            // The null checks keep the same child instances if registration ever runs again.
            if (this.textHandler == null) {
                this.textHandler = new RunWriter(this.writer, this.relationships, this.partType);
            }
            reader.registerHandler(this.textHandler.tagName(), this.textHandler);

            if (this.hyperlinkHandler == null) {
                this.hyperlinkHandler = new HyperlinkHandler(this.writer, this.relationships, this.partType);
            }
            reader.registerHandler(this.hyperlinkHandler.tagName(), this.hyperlinkHandler);

            if (this.nestedFieldHandler == null) {
                // The nested field handler is created only when this one first starts, so
                // constructing a FieldSimpleHandler never builds another one in a chain.
                this.nestedFieldHandler = new FieldSimpleHandler(this.writer, this.relationships, this.partType);
            }
            reader.registerHandler("fldSimple", this.nestedFieldHandler);

            this.initialized = true;
        }
        XmlNode element = reader.currentElement();
        writer.visit(new GroupProperties(new SimpleField(element), relationships), partType);
    }

    @Override
    public final void handleEnd(StreamReader element) {
        writer.visitEnd(partType);
    }

    @Override
    public final String tagName() {
        return "fldSimple";
    }
}

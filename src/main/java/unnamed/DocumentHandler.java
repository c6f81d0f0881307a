/*
 * Top-level handler for /document. On start it registers handlers for the body and background
 * paths so that the reader routes those subtrees to them. On end it closes the current element.
 */
package unnamed;

/**
 * Routes tags of the /document tree to the respective parsers.
 */
public final class DocumentHandler extends TagHandler {
    private ElementVisitor writer;
    private DocumentContext relationships;

    public DocumentHandler(ElementVisitor writer, DocumentContext relationships) {
        this.writer = writer;
        this.relationships = relationships;
    }

    @Override
    public final void handleStart(StreamReader reader) {
        // New body and background handlers are created on every start of /document.
        reader.registerHandler("/document/body", new DocumentBodyHandler(writer, relationships));
        reader.registerHandler("/document/background", new BackgroundHandler(writer, relationships));
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        reader.currentElement().close();
    }

    @Override
    public final String tagName() {
        return "/document";
    }
}

/*
 * Reads the numbering part when its element ends: the element is wrapped as Numbering inside
 * FolderContents, handed to the writer, and only then closed.
 */
package unnamed;

public final class NumberingHandler extends TagHandler {
    private static final String TAG = null;

    private ElementVisitor writer;
    @Deprecated
    private DocumentContext relationships;

    public NumberingHandler(ElementVisitor writer, DocumentContext relationships) {
        this.writer = writer;
        this.relationships = relationships;
    }

    @Override
    public final void handleStart(StreamReader reader) {
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        XmlNode element = reader.currentElement();
        writer.visit(new FolderContents(new Numbering(element)));
        // The element is closed only after the writer's visit has returned.
        element.close();
    }

    @Override
    public final String tagName() {
        return "/numbering";
    }
}

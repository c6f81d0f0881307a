/*
 * Handles a dir element. On start it registers the container's child handlers once and reports the
 * element to the writer, wrapped as Dir. On end it calls visitTail so that the writer closes what
 * the start opened.
 */
package unnamed;

public final class DirHandler extends BaseContainerHandler {
    public DirHandler(ElementVisitor writer, DocumentContext relationships, int level, DocumentType partType) {
        super(writer, relationships, level, partType);
    }

    @Override
    public final void handleStart(StreamReader reader) {
        if (!this.initialized) {
            super.handleStart(reader);
        }
        XmlNode element = reader.currentElement();
        writer.visit(partType, new ValueTypeAdapter(new Dir(element)));
    }

    @Override
    public final void handleEnd(@SuppressWarnings("unused") StreamReader element) {
        writer.visitTail(partType);
    }

    @Override
    public final String tagName() {
        return "dir";
    }
}

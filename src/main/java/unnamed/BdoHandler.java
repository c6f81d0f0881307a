/*
 * Handles "bdo" elements as containers. On start it runs the base container setup once and emits a
 * bidi-override wrapper for the node; on end it emits the matching tail for the part type.
 */
package unnamed;

public final class BdoHandler extends BaseContainerHandler {
    public BdoHandler(ElementVisitor writer, DocumentContext part, int depth, DocumentType partType) {
        super(writer, part, depth, partType);
    }

    @Override
    public final void handleStart(StreamReader reader) {
        // The base setup runs only while the inherited initialized flag is false.
        if (!initialized) {
            super.handleStart(reader);
        }
        XmlNode node = reader.getNode();
        writer.visit(partType, new DirectionalWrapper(new BidiOverride(node)));
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        this.writer.visitTail(this.partType);
    }

    @Override
    public final String tagName() {
        return "bdo";
    }
}

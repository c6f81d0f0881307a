/*
 * Writes each fldChar element to the writer only when the element ends, paired with the run anchor
 * last handed in through setContent. handleStart does nothing, so nothing is read at start.
 */
package unnamed;

public final class FieldCharHandler extends TagHandler implements FieldCharBinder {
    private static final String TAG = null;

    private ElementVisitor writer;
    private DocumentType partType;

    private RunProperties3 contentNode;


    public FieldCharHandler(ElementVisitor writer, DocumentType partType) {
        this.writer = writer;
        this.partType = partType;
    }

    @Override
    public final void handleStart(StreamReader reader) {
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        XmlNode element = reader.currentElement();
        FldChar f = new FldChar(element);

        // Both branches write the same call; with no anchor, null is passed.
        if (contentNode != null) {
            writer.visit(new TextDirectionProperties(f), contentNode, partType);
        } else {
            writer.visit(new TextDirectionProperties(f), null, partType);
        }
    }

    @Override
    public final void setContent(RunProperties3 contentNode) {
        // The anchor stays in place for every later fldChar until clearContent nulls it or another
        // setContent replaces it.
        this.contentNode = contentNode;
    }

    @Override
    public final void clearContent() {
        this.contentNode = null;
    }

    @Override
    public final String tagName() {
        return "fldChar";
    }
}

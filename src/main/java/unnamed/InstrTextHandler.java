/*
 * Handles instrText elements by reading nothing at start. At the end, it wraps the element's text
 * as a run and passes it to the writer together with the anchor last set through setContent.
 */
package unnamed;

/**
 * Field statement text
 */
public final class InstrTextHandler extends TagHandler implements TextBinder {
    private static final String TAG = null;

    private ElementVisitor writer;
    private DocumentType partType;

    private RunProperties3 contentNode;


    public InstrTextHandler(ElementVisitor writer, DocumentType partType) {
        this.writer = writer;
        this.partType = partType;
    }

    @Override
    public final void handleStart(StreamReader reader) {
    }

    /**
     * The instruction text is written as a run at end, with no revision wrappers.
     */
    @Override
    public final void handleEnd(StreamReader reader) {
        XmlNode element = reader.currentElement();
        writer.visit(new TextRun(new RunText(element)), contentNode, partType);
    }

    @Override
    public final void setContent(RunProperties3 contentNode) {
        // The anchor is kept for every later instrText until clearContent sets it to null or
        // another call replaces it. A null anchor is passed on to the writer as is.
        this.contentNode = contentNode;
    }

    @Override
    public final void clearContent() {
        this.contentNode = null;
    }

    @Override
    public final String tagName() {
        return "instrText";
    }
}

/*
 * Handles t elements at their end: reads the element into a reused RunText and visits the TextRun
 * wrapping it with the current run properties and options. When RunWriter has pushed a header
 * change through setExtent, the visit also carries a GroupShapeWrapper of that change, and both
 * stored changes are then dropped. The change therefore applies only to the first t element after
 * each push, and RunWriter pushes it again at the next run start. setContent and clearContent hold
 * the run's properties from its rPr until the end of the run.
 */
package unnamed;

final class Text extends TagHandler implements TextBinder, ShapeExtentListener {
    private static final String TAG = null;
    private ElementVisitor context;
    private TrackedChange footerPart;
    private TrackedChange headerPart;
    private RunProperties3 contentNode = null;
    private DocumentType options = null;
    private RunText textBuffer = new RunText();
    private TextRun textWriter = new TextRun(this.textBuffer);

    public Text(ElementVisitor context, DocumentType options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public final void handleStart(StreamReader parser) {
    }

    @Override
    public final void setExtent(TrackedChange extentPart) {
        // The argument must not be null, since isInsertion is called on it.
        extentPart.isInsertion();
        this.headerPart = extentPart;
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode elementStartItem = elementStack.currentElement();
        this.textBuffer.accept(elementStartItem);
        this.textWriter.textRun = this.textBuffer;
        if (this.headerPart != null) {
            TextRun textRun = this.textWriter;
            RunProperties3 runProperties3 = this.contentNode;
            DocumentType documentType = this.options;
            GroupShapeWrapper groupShapeWrapper = new GroupShapeWrapper(this.headerPart);
            this.context.visit(textRun, runProperties3, documentType, groupShapeWrapper);
            this.headerPart = null;
            this.footerPart = null;
        } else {
            this.context.visit(this.textWriter, this.contentNode, this.options);
        }
    }

    @Override
    public final void setEffectExtent(TrackedChange extentPart) {
        extentPart.isDeletion();
        this.footerPart = extentPart;
    }

    @Override
    public final void setContent(RunProperties3 contentNode) {
        this.contentNode = contentNode;
    }

    @Override
    public final void clearContent() {
        this.contentNode = null;
    }

    @Override
    public final String tagName() {
        return "t";
    }
}

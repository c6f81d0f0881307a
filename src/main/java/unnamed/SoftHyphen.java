/*
 * Turns each softHyphen element end into a SeparatorRun visit carrying the current run properties.
 * RunProperties sets those properties through setContent, and RunWriter clears them through
 * clearContent at the end of the run.
 */
package unnamed;

final class SoftHyphen extends TagHandler implements TableBinder {
    private static final String TAG = null;
    private ElementVisitor context;
    private RunProperties3 contentNode;
    private DocumentType options;

    public SoftHyphen(ElementVisitor context, DocumentType options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public final void handleStart(StreamReader parser) {
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        elementStack.currentElement();
        // contentNode is null when the run had no rPr or has already ended, and it is passed on
        // unchanged.
        this.context.visit(new SeparatorRun(), this.contentNode, this.options);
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
        return "softHyphen";
    }
}

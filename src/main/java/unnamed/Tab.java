/*
 * Turns each tab element end into a TabRun visit with the current run properties and options.
 * setContent and clearContent hold the run's properties from its rPr until the end of the run, and
 * the value passed may be null.
 */
package unnamed;

final class Tab extends TagHandler implements BookmarkBinder {
    private static final String TAG = null;
    private ElementVisitor context;
    private RunProperties3 contentNode;
    private DocumentType options;

    public Tab(ElementVisitor context, DocumentType options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public final void handleStart(StreamReader parser) {
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        elementStack.currentElement();
        this.context.visit(new TabRun(), this.contentNode, this.options);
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
        return "tab";
    }
}

/*
 * Handles the "annotationRef" element by forwarding the run properties to the sink, together with
 * the document scope, when the element ends. setContent supplies the properties and they persist
 * until clearContent runs; handleStart does nothing, so all output happens in handleEnd.
 */
package unnamed;

public final class AnnotationRefHandler extends TagHandler implements RunBinder {
    private static final String TAG = null;
    private RunProperties3 annotation;
    private ElementVisitor sink;
    private DocumentType scope;

    public AnnotationRefHandler(ElementVisitor sink, DocumentType scope) {
        this.annotation = null;
        this.sink = null;
        this.scope = null;
        this.sink = sink;
        this.scope = scope;
    }

    @Override
    public final void handleStart(StreamReader reader) {
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        reader.getNode();
        // The annotation may be null here if clearContent ran or setContent was never called; the
        // sink receives it as it stands.
        this.sink.visit(this.annotation, this.scope);
    }

    @Override
    public final void setContent(RunProperties3 content) {
        this.annotation = content;
    }

    @Override
    public final void clearContent() {
        this.annotation = null;
    }

    @Override
    public final String tagName() {
        return "annotationRef";
    }
}

/*
 * When a "bookmarkEnd" element ends, wraps its node as a RangeStartMarker inside PictureBounds and
 * passes it to the sink with the handler's document scope; the element start is ignored.
 */
package unnamed;

public final class BookmarkEndHandler extends TagHandler {
    private static final String TAG = null;
    private ElementVisitor sink;
    private DocumentType scope;

    public BookmarkEndHandler(ElementVisitor sink, DocumentType scope) {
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
        XmlNode node = reader.getNode();
        this.sink.visit(new PictureBounds(new RangeStartMarker(node)), this.scope);
    }

    @Override
    public final String tagName() {
        return "bookmarkEnd";
    }
}

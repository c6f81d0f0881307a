/*
 * When a "commentRangeStart" element ends, wraps its node as a RangeStartMarker inside
 * PictureBounds and sends it to the sink with no document scope; the element start is ignored.
 */
package unnamed;

public final class CommentRangeStartHandler extends TagHandler
{
    private static final String TAG = null;
    private ElementVisitor sink;
    
    public CommentRangeStartHandler(final ElementVisitor sink) {
        this.sink = null;
        this.sink = sink;
    }
    
    @Override
    public final void handleStart(final StreamReader reader) {
    }
    
    @Override
    public final void handleEnd(final StreamReader reader) {
        final XmlNode node = reader.getNode();
        this.sink.visit(new PictureBounds(new RangeStartMarker(node)));
    }
    
    @Override
    public final String tagName() {
        return "commentRangeStart";
    }
}

/*
 * When a "commentRangeEnd" element ends, wraps its node as a RangeStartMarker inside PictureBounds
 * and sends it to the sink with no scope. The output has the same form as
 * CommentRangeStartHandler's; only the tag differs.
 */
package unnamed;

public final class CommentRangeEndHandler extends TagHandler
{
    private static final String TAG = null;
    private ElementVisitor sink;
    
    public CommentRangeEndHandler(final ElementVisitor sink) {
        this.sink = sink;
    }
    
    @Override
    public final void handleStart(final StreamReader reader) {
    }
    
    @Override
    public final void handleEnd(final StreamReader reader) {
        final XmlNode node = reader.getNode();
        final RangeStartMarker marker = new RangeStartMarker(node);
        this.sink.visit(new PictureBounds(marker));
    }
    
    @Override
    public final String tagName() {
        return "commentRangeEnd";
    }
}

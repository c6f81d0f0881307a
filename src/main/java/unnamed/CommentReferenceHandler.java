/*
 * Handles "commentReference" elements. When one ends, its node becomes a RangeEndMarker inside
 * PictureExtent, and that is sent to the sink along with the run properties last given by
 * setContent. The stored scope is not passed along.
 */
package unnamed;

public final class CommentReferenceHandler extends TagHandler implements RunBinder
{
    private static final String TAG = null;
    private RunProperties3 annotation;
    private DocumentType scope;
    private ElementVisitor sink;
    
    public CommentReferenceHandler(final ElementVisitor sink, final DocumentType scope) {
        this.scope = null;
        this.sink = sink;
        this.scope = scope;
    }
    
    @Override
    public final void handleStart(final StreamReader reader) {
    }
    
    @Override
    public final void handleEnd(final StreamReader reader) {
        final XmlNode node = reader.getNode();
        final RangeEndMarker marker = new RangeEndMarker(node);
        final DocumentType mainType = DocumentType.MAIN_DOCUMENT;
        // The annotation may be null if clearContent ran or nothing was set; the sink gets it as
        // it stands.
        this.sink.visit(this.annotation, new PictureExtent(marker));
    }
    
    @Override
    public final void setContent(final RunProperties3 content) {
        this.annotation = content;
    }
    
    @Override
    public final void clearContent() {
        this.annotation = null;
    }
    
    @Override
    public final String tagName() {
        return "commentReference";
    }
}

/*
 * Turns the document background element into a PageBackground record tied to its part context, and
 * hands it to the sink once the element has been fully read.
 */
package unnamed;

public final class BackgroundHandler extends TagHandler
{
    private ElementVisitor sink;
    private DocumentContext part;
    
    public BackgroundHandler(final ElementVisitor sink, final DocumentContext partContext) {
        this.sink = sink;
        this.part = partContext;
    }
    
    @Override
    public final void handleStart(final StreamReader reader) throws XmlParseException {
    }
    
    @Override
    public final void handleEnd(final StreamReader reader) throws XmlParseException {
        final XmlNode node = reader.getNode();
        this.sink.visit(new DelegatingRecord(new PageBackground(node), this.part));
        // The node is released only after the sink's visit returns, so the sink has to take what
        // it needs during that call.
        node.release();
    }
    
    @Override
    public final String tagName() {
        return "/document/background";
    }
}

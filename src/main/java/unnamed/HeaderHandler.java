/*
 * Handles the end of a header part. After the inherited end handling runs, it loads the diagram
 * layout from part and passes the collected diagram parts to sink.visit, tagged with the
 * header/footer type given at construction.
 */
package unnamed;

public final class HeaderHandler extends DiagramPartLoader {
    private static final String TAG = null;

    private BodyPart.HeaderFooterType headerRef;

    public HeaderHandler(ElementVisitor writer, DocumentContext relationships, BodyPart.HeaderFooterType headerRef) {
        // Headers and footers are both built with this part type.
        super(writer, relationships, DocumentType.HEADER_DOCUMENT);
        this.headerRef = headerRef;
    }

    @Override
    public final void handleEnd(StreamReader element) {
        super.handleEnd(element);
        OpcRelationships layout = DiagramPartLoader.loadDiagramLayout(part);
        sink.visit(headerRef, DiagramPartLoader.collectDiagramParts(part, layout));
        // Closed last, after the writer has read the header.
        element.currentElement().close();
    }

    @Override
    public final String tagName() {
        return "/hdr";
    }
}

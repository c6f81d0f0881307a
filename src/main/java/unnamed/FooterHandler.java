/*
 * Handles the end of a footer part. After the inherited end handling runs, it loads the diagram
 * layout from part and passes the collected diagram parts to sink.visitFooter, tagged with the
 * header/footer type given at construction.
 */
package unnamed;

public final class FooterHandler extends DiagramPartLoader {
    private static final String TAG = null;

    private BodyPart.HeaderFooterType headerRef;

    public FooterHandler(ElementVisitor writer, DocumentContext relationships, BodyPart.HeaderFooterType headerRef) {
        // Footers are built with the same part type that headers use.
        super(writer, relationships, DocumentType.HEADER_DOCUMENT);
        this.headerRef = headerRef;
    }

    @Override
    public final void handleEnd(StreamReader element) {
        super.handleEnd(element);
        OpcRelationships layout = DiagramPartLoader.loadDiagramLayout(part);
        sink.visitFooter(headerRef, DiagramPartLoader.collectDiagramParts(part, layout));
        // Closed last, after the writer has read the footer.
        element.currentElement().close();
    }

    @Override
    public final String tagName() {
        return "/ftr";
    }
}

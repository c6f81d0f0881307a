package unnamed;

public final class HeaderHandler extends DiagramPartLoader {
    private static final String TAG = null;

    private BodyPart.HeaderFooterType headerRef;

    public HeaderHandler(ElementVisitor writer, DocumentContext relationships, BodyPart.HeaderFooterType headerRef) {
        super(writer, relationships, DocumentType.HEADER_DOCUMENT);
        this.headerRef = headerRef;
    }

    @Override
    public final void end(ReaderContext element) {
        super.end(element);
        DiagramLayout layout = DiagramPartLoader.loadDiagramLayout(relationships);
        writer.visit(headerRef, DiagramPartLoader.collectDiagramParts(relationships, layout));
        // Closed last, after the writer has read the header.
        element.getElement().close();
    }

    @Override
    public final String tagName() {
        return "/hdr";
    }
}

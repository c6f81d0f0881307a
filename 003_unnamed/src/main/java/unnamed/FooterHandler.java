package unnamed;

public final class FooterHandler extends DiagramPartLoader {
    private static final String TAG = null;

    private BodyPart.HeaderFooterType headerRef;

    public FooterHandler(ElementVisitor writer, DocumentContext relationships, BodyPart.HeaderFooterType headerRef) {
        super(writer, relationships, DocumentType.HEADER_DOCUMENT);
        this.headerRef = headerRef;
    }

    @Override
    public final void end(ReaderContext element) {
        super.end(element);
        DiagramLayout layout = DiagramPartLoader.loadDiagramLayout(relationships);
        writer.visitFooter(headerRef, DiagramPartLoader.collectDiagramParts(relationships, layout));
        // Closed last, after the writer has read the footer.
        element.getElement().close();
    }

    @Override
    public final String tagName() {
        return "/ftr";
    }
}

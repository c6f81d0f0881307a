package unnamed;

public final class BodyHandler2 extends DiagramPartLoader {
    public BodyHandler2(ElementVisitor writer, DocumentContext relationships) {
        super(writer, relationships, DocumentType.MAIN_DOCUMENT);
    }

    /**
     * Reports whether the layout holds either exposed id before any body content is written.
     */
    @Override
    public final void start(ReaderContext reader) {
        boolean hasExposedLayout = false;
        DiagramLayout layout = loadDiagramLayout(this.relationships);
        String exposedId = DiagramConstants.FIRST_TYPE.getValue();
        String categoryId = DiagramConstants.SECOND_TYPE.getValue();
        int size = layout.size();
        // Stops at the first match; null ids are skipped; an empty layout gives false.
        for (int i = 0; i < size; i++) {
            String id = layout.get(i).getId();
            if (id != null && (exposedId.equals(id) || categoryId.equals(id))) {
                hasExposedLayout = true;
                break;
            }
        }
        writer.visit(hasExposedLayout, collectDiagramParts(this.relationships, layout));

        super.start(reader);

        // Registered after the base start, so section properties get their own handler.
        reader.register("sectPr", new SectionProperties2(writer, this.relationships));
    }

    @Override
    public final void end(ReaderContext reader) {
        super.end(reader);
    }

    @Override
    public final String tagName() {
        return "/document/body";
    }
}

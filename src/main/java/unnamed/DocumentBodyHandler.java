/*
 * Starts the main document body. It scans the part's diagram layout relationships for an id equal
 * to either of two DiagramConstants values and passes that flag, with the collected diagram parts,
 * to the sink. Then it runs the DiagramPartLoader start and registers a sectPr handler.
 */
package unnamed;

public final class DocumentBodyHandler extends DiagramPartLoader {
    public DocumentBodyHandler(ElementVisitor writer, DocumentContext relationships) {
        super(writer, relationships, DocumentType.MAIN_DOCUMENT);
    }

    @Override
    public final void handleStart(StreamReader reader) {
        boolean hasExposedLayout = false;
        OpcRelationships layout = loadDiagramLayout(this.part);
        String exposedId = DiagramConstants.FIRST_TYPE.getValue();
        String categoryId = DiagramConstants.SECOND_TYPE.getValue();
        int size = layout.size();
        for (int i = 0; i < size; i++) {
            String id = layout.get(i).getId();
            // Null ids are skipped, and the loop stops at the first match; with an empty layout
            // the flag stays false.
            if (id != null && (exposedId.equals(id) || categoryId.equals(id))) {
                hasExposedLayout = true;
                break;
            }
        }
        this.sink.visit(hasExposedLayout, collectDiagramParts(this.part, layout));

        // The sink receives the layout flag before the base start runs.
        super.handleStart(reader);

        reader.registerHandler("sectPr", new SectionPropertiesHandler(this.sink, this.part));
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        super.handleEnd(reader);
    }

    @Override
    public final String tagName() {
        return "/document/body";
    }
}

/*
 * Handles a drawing element at its end. The current element is read into one reused Drawing
 * collector, which is placed into a reused SectionAdapter. The adapter goes to the writer with the
 * content node, the part type and the optional extent wrappers. The content node, extent and
 * effect extent come through the setters and persist across elements until they are replaced or
 * cleared.
 */
package unnamed;

public final class DrawingHandler extends TagHandler implements DrawingBinder, ShapeExtentListener {
    private static final String TAG = null;

    private ElementVisitor writer;
    @Deprecated
    private DocumentContext relationships;
    private DocumentType partType;

    private RunProperties3 contentNode;

    private TrackedChange extentProps;
    private TrackedChange effectExtentProps;

    private Drawing drawingCollector;

    private SectionAdapter drawingWriter;

    public DrawingHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
        this.writer = writer;
        this.relationships = relationships;
        this.partType = partType;

        this.drawingCollector = new Drawing();
        this.drawingWriter = new SectionAdapter(this.relationships);
    }

    @Override
    public final void handleStart(StreamReader reader) {
    }

    @Override
    public final void setExtent(TrackedChange extent) {
        extent.isInsertion();
        this.extentProps = extent;
    }

    @Override
    public final void handleEnd(StreamReader reader) {
        XmlNode arrEl = reader.currentElement();

        // 1. Collect
        this.drawingCollector.accept(arrEl);

        // 2. Write
        this.drawingWriter.section = this.drawingCollector;
        // Clearing both caches keeps the reused adapter from carrying values from the previous
        // drawing into this one.
        this.drawingWriter.columnsCache = null;
        this.drawingWriter.pageSetupCache = null;

        // Each wrapper is created only when its TrackedChange has been set; otherwise null is
        // passed.
        this.writer.visit(this.drawingWriter, contentNode, partType, extentProps != null ? new GroupShapeWrapper(extentProps) : null, effectExtentProps != null ? new GroupShapeWrapper(effectExtentProps) : null);

        // 3. Done
        arrEl.close();
    }

    @Override
    public final void setEffectExtent(TrackedChange eff) {
        eff.isDeletion();
        this.effectExtentProps = eff;
    }

    @Override
    public final void setContent(RunProperties3 contentNode) {
        this.contentNode = contentNode;
    }

    @Override
    public final void clearContent() {
        this.contentNode = null;
    }

    @Override
    public final String tagName() {
        return "drawing";
    }
}

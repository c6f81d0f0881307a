package unnamed;

/**
 * Legacy drawing.
 */
public final class PictHandler extends TagHandler implements PictBinder, ShapeExtentListener {
    private static final String TAG = null;

    private ElementVisitor writer;
    @Deprecated
    private DocumentContext relationships;
    private DocumentType partType;

    private RunProperties3 contentNode;

    private TrackedChange extentProps;
    private TrackedChange effectExtentProps;

    /**
     * Collector and writer are shared by every picture this handler reads.
     */
    private PictObject shapeCollector;
    private ShapeWriter shapeWriter;

    private boolean initialized;

    public PictHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
        this.writer = writer;
        this.relationships = relationships;
        this.partType = partType;

        this.shapeCollector = new PictObject();
        this.shapeWriter = new ShapeWriter(this.relationships);
    }

    @Override
    public final void start(ReaderContext reader) {
        // Shape handlers are registered once per instance. Each key must match the tag that
        // handler reports: for example, "group" maps to GroupHandler, whose tagName is "group".
        if (!this.initialized) {
            reader.register("shapeType", new ShapeTypeHandler());
            reader.register("shape", new Shape5());
            reader.register("group", new GroupHandler());
            reader.register("arc", new ArcHandler());
            reader.register("curve", new CurveHandler());
            reader.register("image", new ImageHandler());
            reader.register("line", new LineHandler());
            reader.register("oval", new OvalHandler());
            reader.register("polyline", new PolylineHandler());
            reader.register("rect", new RectShape2());
            reader.register("roundrect", new RoundRectShape());
            reader.register("OLEObject", new OleObjectHandler());
            reader.register("diagram", new DiagramHandler());
            this.initialized = true;
        }
    }

    @Override
    public final void setExtent(TrackedChange extent) {
        // Dereferences the argument, so a null extent fails here.
        extent.isInsertion();
        this.extentProps = extent;
    }

    @Override
    public final void end(ReaderContext element) {
        XmlNode arrEl = element.getElement();

        // 1. Collect
        this.shapeCollector.accept(arrEl);

        // 2. Write
        this.shapeWriter.source = this.shapeCollector;
        // Cleared so no shape resolved for the previous picture carries over.
        this.shapeWriter.resolvedShape = null;

        // Each wrapper is null when its extent was never set.
        this.writer.visit(this.shapeWriter, this.contentNode, this.partType, extentProps != null ? new GroupShapeWrapper(this.extentProps) : null, effectExtentProps != null ? new GroupShapeWrapper(this.effectExtentProps) : null);

        // 3. Done
        arrEl.close();
    }

    @Override
    public final void setEffectExtent(TrackedChange eff) {
        // Dereferences the argument, so a null effect extent fails here.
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
        return "pict";
    }
}

/*
 * Handles legacy pict elements. The first start registers handlers for the shape tags that can
 * appear inside. Each end reads the element into a reused PictObject and places it in a reused
 * PictShapeWriter. That writer goes to the ElementVisitor with the content node, the part type and
 * the optional extent wrappers, and then the element is finished. The content node, extent and
 * effect extent arrive through the setters and stay until they are replaced or cleared.
 */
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

    private PictObject shapeCollector;
    private PictShapeWriter shapeWriter;

    private boolean initialized;

    public PictHandler(ElementVisitor writer, DocumentContext relationships, DocumentType partType) {
        this.writer = writer;
        this.relationships = relationships;
        this.partType = partType;

        this.shapeCollector = new PictObject();
        this.shapeWriter = new PictShapeWriter(this.relationships);
    }

    @Override
    public final void handleStart(StreamReader reader) {
        // The shape handlers take no arguments and are registered only once per instance; the flag
        // stops later pict starts from registering them again.
        if (!this.initialized) {
            reader.registerHandler("shapeType", new ShapeTypeHandler());
            reader.registerHandler("shape", new ShapeHandler());
            reader.registerHandler("group", new GroupHandler());
            reader.registerHandler("arc", new ArcHandler());
            reader.registerHandler("curve", new CurveHandler());
            reader.registerHandler("image", new ImageHandler());
            reader.registerHandler("line", new LineHandler());
            reader.registerHandler("oval", new OvalHandler());
            reader.registerHandler("polyline", new PolylineHandler());
            reader.registerHandler("rect", new RectHandler());
            reader.registerHandler("roundrect", new RoundRectShape());
            reader.registerHandler("OLEObject", new OleObjectHandler());
            reader.registerHandler("diagram", new DiagramHandler());
            this.initialized = true;
        }
    }

    @Override
    public final void setExtent(TrackedChange extent) {
        extent.isInsertion();
        this.extentProps = extent;
    }

    @Override
    public final void handleEnd(StreamReader element) {
        XmlNode arrEl = element.currentElement();

        // 1. Collect
        this.shapeCollector.accept(arrEl);

        // 2. Write
        this.shapeWriter.source = this.shapeCollector;
        // Clearing resolvedShape keeps the reused writer from returning the shape that was
        // resolved for the previous pict.
        this.shapeWriter.resolvedShape = null;

        // Each wrapper is created only when its TrackedChange has been set; otherwise null is
        // passed.
        this.writer.visit(this.shapeWriter, this.contentNode, this.partType, extentProps != null ? new GroupShapeWrapper(this.extentProps) : null, effectExtentProps != null ? new GroupShapeWrapper(this.effectExtentProps) : null);

        // 3. Done
        arrEl.finish();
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
        return "pict";
    }
}

/*
 * Reports deleted text at the end of a delText element: the current element is wrapped as a
 * TextRun and passed to the writer with the stored content node and the extent wrappers. The
 * content node, extent and effect extent arrive through the binder and listener setters and stay
 * until they are replaced or cleared, so they apply to each later element this instance handles.
 */
package unnamed;

/**
 * Parses deleted text runs.
 */
public final class DeleteTextHandler extends TagHandler implements TextBinder, ShapeExtentListener {
    private static final String TAG = null;

    private ElementVisitor writer;
    private DocumentType partType;

    private RunProperties3 contentNode;

    private TrackedChange extentProps;
    private TrackedChange effectExtentProps;

    public DeleteTextHandler(ElementVisitor writer, DocumentType partType, TrackedChange effectExtentProps) {
        effectExtentProps.isDeletion();
        this.writer = writer;
        this.partType = partType;
        this.effectExtentProps = effectExtentProps;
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
        XmlNode element = reader.currentElement();
        // The extent is wrapped only when it has been set and is null otherwise, while the effect
        // extent is always wrapped.
        writer.visit(new TextRun(new RunText(element)), contentNode, extentProps != null ? new GroupShapeWrapper(extentProps) : null, new GroupShapeWrapper(effectExtentProps), partType);
    }

    @Override
    public final void setEffectExtent(TrackedChange effectExtent) {
        effectExtent.isDeletion();
        this.effectExtentProps = effectExtent;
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
        return "delText";
    }
}

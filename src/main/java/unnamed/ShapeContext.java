package unnamed;

/**
 * The shapes of the story a selection stands in, and the selection that acts on them; while
 * active, the selected shapes take the edits.
 */
public final class ShapeContext {
    public final ShapeDocument shapeDoc;
    public final ParagraphSession shapeView;
    private boolean active = true;

    public ShapeContext(ShapeDocument shapeDoc, ParagraphSession shapeView) {
        this.shapeDoc = shapeDoc;
        this.shapeView = shapeView;
    }

    /** The selected shape at index, or null when fewer are selected. */
    public final HeaderFooterPageRef getElement(int index) {
        if (index < 0 || index >= shapeDoc.selection.size()) {
            return null;
        }
        return new HeaderFooterPageRef(shapeDoc.selection.get(index), shapeDoc.getDocument());
    }

    /** Wraps the text around the selected shapes as one undo step. */
    public final void setWrapType(ShapeWrapType wrapType) {
        if (shapeDoc.selection.isEmpty()) {
            return;
        }
        shapeDoc.beginChange(true);
        shapeDoc.setWrapType(wrapType);
        shapeDoc.commitChange("wrap shape", true);
        shapeView.onChanged();
    }

    /** A selected shape filled with a picture is a picture. */
    public final boolean isPicture() {
        return isActive() && shapeDoc.selection.get(0).getFill() instanceof BackgroundUtil.PictureFill;
    }

    public final boolean isActive() {
        return active && !shapeDoc.selection.isEmpty();
    }

    public final void deactivate() {
        active = false;
        shapeDoc.selection.clear();
        shapeView.onChanged();
    }
}

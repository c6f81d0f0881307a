package unnamed;

import java.util.ArrayList;

/**
 * The floating shapes of one story with the ones that are selected; each change to them runs in
 * an edit of the document, so that it is one undo step.
 */
public final class ShapeDocument {
    private final DocumentEditor document;
    private final StoryShapes shapes;
    public final ArrayList<BackgroundShape> selection = new ArrayList<BackgroundShape>();

    public ShapeDocument(DocumentEditor document, StoryShapes shapes) {
        this.document = document;
        this.shapes = shapes;
    }

    public final DocumentEditor getDocument() {
        return document;
    }

    public final void beginChange(boolean lock) {
        document.beginEdit(lock);
    }

    public final void commitChange(String hint, boolean unlock) {
        document.endEdit(hint, unlock);
    }

    /** Removes the selected shapes from the story. */
    public final void delete() {
        for (BackgroundShape shape : selection) {
            shapes.getItems().remove(shape);
            shape.dispose();
        }
        selection.clear();
    }

    public final void rotate(float degrees) {
        for (BackgroundShape shape : selection) {
            shape.rotate(degrees);
        }
    }

    public final void setWrapType(ShapeWrapType wrapType) {
        for (BackgroundShape shape : selection) {
            shape.setWrapType(wrapType);
        }
    }
}

package unnamed;

import java.util.Vector;

/**
 * Holds, orders and selects shapes. Also gives access to the undo manager, media registry and
 * size.
 */
public interface ShapeContainer {
    void addShape(Element2 element);

    void clearSelection();

    Element2 getFirstShape();

    Vector<Element2> getChildren();

    MediaRegistry getMediaRegistry();

    int getMaxIndex();

    int getMinIndex();

    int getShapeCount();

    Element2 getShape(int index);

    Vector<Element2> getShapes();

    Vector<Element2> getSelectedShapes();

    ShapeType getShapeType();

    UndoManager getUndoManager();

    boolean hasSelection();

    void refreshSelection();

    void removeShape(Element2 element);

    void dispose();

    int getWidth();

    int getHeight();

    int size();
}

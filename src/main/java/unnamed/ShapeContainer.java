/*
 * Declares what a holder of shapes offers: adding, removing and indexed access to XmlNode shapes,
 * selection handling, integer width and height, and access to its media registry, undo manager and
 * shape type.
 */
package unnamed;

import java.util.Vector;

public interface ShapeContainer {
    void addShape(XmlNode element);

    void clearSelection();

    XmlNode getFirstShape();

    Vector<XmlNode> getChildren();

    MediaRegistry getMediaRegistry();

    int getMaxIndex();

    int getMinIndex();

    int getShapeCount();

    XmlNode getShape(int index);

    Vector<XmlNode> getShapes();

    Vector<XmlNode> getSelectedShapes();

    ShapeType getShapeType();

    UndoManager getUndoManager();

    boolean hasSelection();

    void refreshSelection();

    void removeShape(XmlNode element);

    void dispose();

    int getWidth();

    int getHeight();

    int size();
}

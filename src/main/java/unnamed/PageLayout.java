package unnamed;

import java.util.ArrayList;

/** One laid-out page of the writer: its index, its bounds in view pixels and the shapes on it. */
public final class PageLayout {
    private final int index;
    final android.graphics.Rect bounds = new android.graphics.Rect();
    final ArrayList<ShapeLayout> shapes = new ArrayList<ShapeLayout>();

    PageLayout(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public android.graphics.Rect getBounds() {
        return bounds;
    }

    /** The shape anchored at position on this page, or null. */
    public ShapeLayout findShape(int position) {
        for (ShapeLayout shape : shapes) {
            if (shape.getAnchor() == position) {
                return shape;
            }
        }
        return null;
    }
}

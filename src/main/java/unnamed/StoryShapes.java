package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating shapes of a story; the first one on the main story is the page background.
 */
public final class StoryShapes {
    private final ArrayList<BackgroundShape> items = new ArrayList<BackgroundShape>();

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final List<BackgroundShape> getItems() {
        return items;
    }

    public final BackgroundShape createShape() {
        BackgroundShape shape = new BackgroundShape();
        items.add(shape);
        return shape;
    }

    final void dispose() {
        for (BackgroundShape shape : items) {
            shape.dispose();
        }
        items.clear();
    }
}

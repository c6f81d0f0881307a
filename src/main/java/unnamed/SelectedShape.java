package unnamed;

import android.graphics.RectF;

/** A drawing object chosen in the writer, with the frame it takes on the page, in document units. */
public final class SelectedShape {
    private final DrawingObject object;
    private final RectF frame;

    public SelectedShape(DrawingObject object) {
        this(object, new RectF());
    }

    public SelectedShape(DrawingObject object, RectF frame) {
        this.object = object;
        this.frame = frame;
    }

    public DrawingObject getObject() {
        return object;
    }

    public RectF getFrame() {
        return frame;
    }
}

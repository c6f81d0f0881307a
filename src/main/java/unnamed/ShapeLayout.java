package unnamed;

import android.graphics.RectF;

/** Where a drawing object stands on a laid-out page: its anchor position and its frame in points. */
public final class ShapeLayout {
    private final int anchor;
    private final RectF frame;

    public ShapeLayout(int anchor, RectF frame) {
        this.anchor = anchor;
        this.frame = frame;
    }

    public int getAnchor() {
        return anchor;
    }

    public RectF getFrame() {
        return frame;
    }
}

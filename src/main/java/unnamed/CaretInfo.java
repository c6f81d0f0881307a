package unnamed;

import android.graphics.RectF;

/**
 * Where the text caret stands, in view coordinates: its top point (x, y), height and bottom, the
 * bounds of the caret itself, and of the line it stands in (lineBounds as laid out, lineRect in
 * document units).
 */
public final class CaretInfo {
    public float x;
    public float y;
    public float height;
    public float bottom;
    public final RectF bounds = new RectF();
    public final RectF lineBounds = new RectF();
    public final RectF lineRect = new RectF();

    /** A caret is valid once it has been placed: it has a height. */
    public final boolean isValid() {
        return this.height > 0;
    }
}

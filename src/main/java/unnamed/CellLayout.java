package unnamed;

import android.graphics.Rect;

/**
 * Where cells stand on the screen.
 */
public final class CellLayout {
    /** A cell's rectangle in screen coordinates. */
    public static final class CellBounds {
        public final Rect bounds;

        public CellBounds(Rect bounds) {
            this.bounds = bounds;
        }
    }
}

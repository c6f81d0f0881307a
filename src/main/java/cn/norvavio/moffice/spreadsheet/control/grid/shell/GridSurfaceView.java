package cn.norvavio.moffice.spreadsheet.control.grid.shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;

/**
 * The grid view as the phone's panels see it: its renderer takes a snapshot of what the grid
 * shows, and its viewport tells where that snapshot sits.
 */
public class GridSurfaceView extends EvBaseView {
    public final Renderer renderer = new Renderer();

    public GridSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final class Renderer {
        public final Viewport viewport = new Viewport();

        /** The grid as it is on screen, or null before it has a size. */
        public Bitmap captureBitmap() {
            if (getWidth() == 0 || getHeight() == 0) {
                return null;
            }
            return renderThumbnail(getWidth(), getHeight());
        }
    }

    public static final class Viewport {
        /**
         * Pixels the drawing is moved by within the view. The grid scrolls by whole cells and
         * draws from the view's corner, so it stays at 0, 0.
         */
        public final Point scrollOffset = new Point();
    }
}

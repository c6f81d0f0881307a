package unnamed;

import android.graphics.Canvas;

/**
 * Lays the document out in pages for the print preview: how many pages there are, and one page
 * drawn at a given size.
 */
public interface PreviewService {
    int getPageCount();

    /** Draws page pageIndex (0-based) scaled to width x height pixels at the canvas origin. */
    void drawPage(Canvas canvas, int pageIndex, int width, int height);
}

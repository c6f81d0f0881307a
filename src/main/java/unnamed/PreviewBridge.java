package unnamed;

import android.graphics.Bitmap;

/**
 * What the print preview views ask of the preview page that holds them: how many pages there
 * are, the bitmap of one page or of the page before or after the current one, a switch between
 * the one-page and the all-pages view, and a message to show.
 */
public interface PreviewBridge {
    int getPageCount();

    /** The page at index, counted in the preview from 0; null when it is out of range. */
    Bitmap getPageBitmap(int index);

    /** Steps to the next page with content and returns it, or null at the end. */
    Bitmap getNextBitmap();

    /** Steps to the previous page and returns it, or null at the start. */
    Bitmap getPreviousBitmap();

    /** singlePage shows one page, the one at page unless page is negative; else all pages. */
    void setPreviewMode(boolean singlePage, int page);

    void showToast(int textId);
}

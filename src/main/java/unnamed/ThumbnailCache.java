package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Small pictures of the pages of the document shown, drawn once at the width first asked for.
 */
public final class ThumbnailCache {
    private ReaderModel model;
    private final SparseArray<Bitmap> pages = new SparseArray<Bitmap>();

    /** Drops the pictures of the document shown before. */
    public final synchronized void setModel(ReaderModel model) {
        dispose();
        this.model = model;
    }

    public final int getPageCount() {
        return model == null ? 0 : model.getPageCount();
    }

    public final synchronized Bitmap get(int index, int width) {
        Bitmap b = pages.get(index);
        if (b == null || b.isRecycled()) {
            b = model.renderPage(index, width);
            pages.put(index, b);
        }
        return b;
    }

    public final synchronized void dispose() {
        for (int i = 0; i < pages.size(); i++) pages.valueAt(i).recycle();
        pages.clear();
    }
}

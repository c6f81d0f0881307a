package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Small pictures of the pages of one document, drawn once at the width first asked for.
 */
public final class ThumbnailCache {
    private final ReaderModel model;
    private final SparseArray<Bitmap> pages = new SparseArray<Bitmap>();

    public ThumbnailCache(ReaderModel model) {
        this.model = model;
    }

    public final int getPageCount() {
        return model.getPageCount();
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

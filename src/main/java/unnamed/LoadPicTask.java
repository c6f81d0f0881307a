package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Queued on the preview loader's worker when a card's preview is not cached: it makes the
 * preview, caches it under the card image's key and shows it; without a preview the card gets
 * the fallback picture.
 */
final class LoadPicTask implements Runnable {
    private final PicMemory loader;
    private final int index;
    private final String key;
    private final ImageView image;

    LoadPicTask(PicMemory loader, int index, String key, ImageView image) {
        this.loader = loader;
        this.index = index;
        this.key = key;
        this.image = image;
    }

    @Override
    public void run() {
        // the card may have gone while the task waited
        if (index >= loader.tabHost.getTabCount()) {
            return;
        }
        BitmapDrawable preview = loader.tabHost.getPreview(index);
        Bitmap bitmap = preview == null ? null : preview.getBitmap();
        if (bitmap == null) {
            loader.tabHost.clearPreview(index);
            return;
        }
        loader.picCache.put(key, bitmap);
        new ApplyPicTask(loader, image, bitmap).runOnMainThread();
    }
}

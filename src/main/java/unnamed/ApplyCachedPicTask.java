package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a preview found in the cache into a card's image on the main thread; a cached bitmap
 * recycled since is dropped from the cache and the fallback picture shown.
 */
final class ApplyCachedPicTask extends UiTask {
    private final PicMemory loader;
    private final ImageView image;
    private final Bitmap bitmap;

    ApplyCachedPicTask(PicMemory loader, ImageView image, Bitmap bitmap) {
        this.loader = loader;
        this.image = image;
        this.bitmap = bitmap;
    }

    @Override
    public void runTask(Object... parameters) {
        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
        } else {
            loader.picCache.remove(loader.keyFor(image));
            image.setImageBitmap(loader.tabHost.getCurrentPreview().getBitmap());
        }
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a freshly made preview into a card's image on the main thread. A preview recycled in the
 * meantime gives the orientation's fallback picture instead.
 */
final class ApplyPicTask extends UiTask {
    private final PicMemory loader;
    private final ImageView image;
    private final Bitmap bitmap;

    ApplyPicTask(PicMemory loader, ImageView image, Bitmap bitmap) {
        this.loader = loader;
        this.image = image;
        this.bitmap = bitmap;
    }

    @Override
    public void runTask(Object... parameters) {
        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageBitmap(loader.tabHost.getCurrentPreview().getBitmap());
        }
    }
}

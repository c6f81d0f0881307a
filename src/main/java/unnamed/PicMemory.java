/*
 * Keeps tab preview bitmaps in an LRU cache limited to half the app's memory class, and runs work
 * on a serial background queue that starts at construction. When a bitmap leaves the cache it is
 * recycled, unless it is already recycled or is the bitmap of the current preview. Cache keys join
 * the screen orientation with the image view's hash, so one view gets separate entries for each
 * orientation.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Holds a cache of tab preview bitmaps, limited to half of the app's memory
 * class, and a queue for running tasks in the background.
 */
public final class PicMemory {

    public SerialTaskQueue taskQueue = new SerialTaskQueue();

    public PicMemory(Context context, PreviewAdapter host) {
        tabHost = host;
        taskQueue.start();
        // The memory class is read through tabHost.context rather than the context parameter, so
        // tabHost must be assigned first.
        int memClass = ((ActivityManager) tabHost.context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Two 10-bit shifts multiply by 1048576. A memory class of 32 gives 33554432 bytes, so the
        // cache holds 16777216 bytes.
        long cacheSize = memClass << 10 << 10; // memClass * 1024 * 1024;
        picCache = new LruCache2(cacheSize / 2) {

            @Override
            public final void entryRemoved(Object key, Object value) {
                Bitmap bmp = (Bitmap) value;
                // A bitmap still on screen as the current preview is kept. Every other live bitmap
                // is recycled, and a garbage collection is requested.
                if (bmp != null && !bmp.isRecycled()
                        && bmp != tabHost.getCurrentPreview().getBitmap()) {

                    bmp.recycle();
                    System.gc();
                } else {
                    tabHost.getCurrentPreview().getBitmap();
                }
            }

            @Override
            public final long sizeOf(Object key, Object value) {
                final Bitmap bitmap = (Bitmap) value;
               // Size is measured in bytes as row bytes times height, the same unit as the cache
               // limit.
               long size = bitmap.getRowBytes() * bitmap.getHeight();
                return size;
            }

        };
    }

    public LruCache2<String, Bitmap> picCache;
    public PreviewAdapter tabHost;

    public String keyFor(ImageView image) {
        // For example, the key is "SCREEN_VERTICAL" followed by the view's hash code.
        return OrientationUtils.getOrientation(tabHost.host)
                + String.valueOf(image.hashCode());
    }


}

package unnamed;

import android.graphics.Bitmap;

/**
 * A bitmap with a single owner, who frees it with recycle; the tag names what it was made for.
 * Once recycled it holds no bitmap, so getBitmap gives null and the size is 0.
 */
public final class ManagedBitmap {
    private Bitmap bitmap;
    private final String tag;

    private ManagedBitmap(Bitmap bitmap, String tag) {
        this.bitmap = bitmap;
        this.tag = tag;
    }

    /** Wraps the bitmap, or gives null when there is none. */
    public static ManagedBitmap create(Bitmap bitmap, String tag) {
        return bitmap == null ? null : new ManagedBitmap(bitmap, tag);
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public synchronized int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public synchronized void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public String toString() {
        return tag;
    }
}

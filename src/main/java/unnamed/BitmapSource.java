package unnamed;

import android.graphics.Bitmap;

/**
 * Keeps the pictures that cells and shapes draw, by index.
 */
public interface BitmapSource {

    /** The picture stored under bitmapIndex, or null when there is none. */
    Bitmap getBitmap(int bitmapIndex);

    /** Stores the picture data under bitmapIndex; false when it can't be kept. */
    boolean loadBitmap(int bitmapIndex, byte[] data);
}

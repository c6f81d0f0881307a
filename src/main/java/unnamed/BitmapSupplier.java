/*
 * Declares a single method that hands out one Android bitmap on request.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSupplier {
    public Bitmap getBitmap();
}

/*
 * Lets callers set a paint color and alpha, and supplies a Bitmap and Xfermode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Xfermode;

public interface PaintTarget {
	void setPaintColor(int paint);

	void setPaintAlpha(int alpha);

	Bitmap getBitmap() throws OutOfMemoryError;

	Xfermode getXfermode();
}

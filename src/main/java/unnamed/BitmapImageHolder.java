/*
 * Holds a slide image that can be loaded from a file, drawn into a rectangle, or recycled.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface BitmapImageHolder {
    void recycle();

    SlideBitmap getImage();

    void draw(RectF rectF, Canvas canvas);

    void setImage(SlideBitmap slideBitmap);

    void loadFile(String path, int sampleSize);
}

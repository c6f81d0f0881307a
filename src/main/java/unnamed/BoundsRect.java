/*
 * Holds an integer rectangle as an origin plus a size. It can map that rectangle through an
 * Android affine Matrix, turn it into an edge-based Rect, or print it. All fields are public and
 * mutable, and the copy constructor copies each of the four values.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

public final class BoundsRect {
    public int height;
    public int width;
    public int y;
    public int x;

    public BoundsRect() {
        this.height = 0;
        this.width = 0;
        this.y = 0;
        this.x = 0;
    }

    public BoundsRect(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public BoundsRect(BoundsRect boundsRect) {
        this.x = boundsRect.x;
        this.y = boundsRect.y;
        this.width = boundsRect.width;
        this.height = boundsRect.height;
    }

    /**
     * Reads the first six matrix values and ignores the perspective row. The origin goes through
     * the full affine map, while the size goes through the linear part only, so translation moves
     * x and y but never changes width or height. Each result is rounded to the nearest int.
     * Example: with scale 2 and translate 10, x=3 and width=4 become x=16 and width=8.
     */
    public final BoundsRect mapRect(final Matrix matrix) {
        final float[] values = new float[9];
        matrix.getValues(values);
        final float scaleX = values[0];
        final float skewX = values[1];
        final float translateX = values[2];
        final float skewY = values[3];
        final float scaleY = values[4];
        final float translateY = values[5];
        final BoundsRect boundsRect = new BoundsRect();
        boundsRect.x = Math.round(translateX + (this.x * scaleX + this.y * skewX));
        boundsRect.y = Math.round(translateY + (this.x * skewY + this.y * scaleY));
        boundsRect.width = Math.round(this.width * scaleX + this.height * skewX);
        boundsRect.height = Math.round(this.width * skewY + this.height * scaleY);
        return boundsRect;
    }

    /** As float, so that width / height gives the aspect ratio. */
    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    /**
     * Converts origin-plus-size to the left, top, right, bottom form that Rect uses. A negative
     * width or height gives right < left or bottom < top.
     */
    public final Rect toRect() {
        return new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
    }

    @Override
    public final String toString() {
        return "x  " + this.x + "\ny  " + this.y + "  \nwidth  " + this.width + "  \nheight  " + this.height;
    }
}

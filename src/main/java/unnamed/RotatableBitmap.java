/*
 * Pairs a bitmap with a rotation in degrees, and reports width and height as they appear after
 * rotation.
 */
package unnamed;

import android.graphics.Bitmap;

public final class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotatableBitmap(Bitmap bitmap, int i) {
        this.bitmap = bitmap;
        // Reduced modulo 360, so 450 is stored as 90.
        this.rotation = i % 360;
    }

    private boolean isSideways() {
        // 90 and 270 give odd quarter turns and swap the sides; 180 gives 2 and keeps them; -90
        // gives -1, which also swaps.
        return (this.rotation / 90) % 2 != 0;
    }

    public final int getHeight() {
        return isSideways() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }

    public final int getWidth() {
        return isSideways() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }
}

/*
 * Holds at most one SlideBitmap, draws it stretched into a target rectangle, and replaces it with
 * either a caller's SlideBitmap or one decoded from a file. Each replacement goes through recycle
 * first, so the previous bitmap is released before the field changes, while a failed decode leaves
 * the current image in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class SimpleImageHolder implements BitmapImageHolder {
    private SlideBitmap image;

    public SimpleImageHolder() {
        this.image = null;
    }

    @Override
    public final void recycle() {
        if (this.image != null) {
            this.image.recycleBitmap();
        }
        this.image = null;
    }

    @Override
    public final SlideBitmap getImage() {
        return this.image;
    }

    @Override
    public final void draw(RectF bound, Canvas canvas) {
        // Drawing is skipped when there is no image or its bitmap was recycled, because Android
        // throws when a recycled bitmap is drawn.
        if (this.image != null && this.image.getBitmap() != null && !this.image.getBitmap().isRecycled()) {
            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            // The source rectangle uses the stored width and height rather than the bitmap's own,
            // and that whole region is scaled into bound.
            src.right = this.image.getWidth();
            src.bottom = this.image.getHeight();
            canvas.drawBitmap(this.image.getBitmap(), src, bound, new Paint());
        }
    }

    @Override
    public final void setImage(SlideBitmap image) {
        recycle();
        this.image = image;
    }

    @Override
    public final void loadFile(String path, int scale) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        // inSampleSize decodes at reduced size: a scale of 4 gives a quarter of the width and a
        // quarter of the height.
        option.inSampleSize = scale;
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(path, option);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            recycle();
            this.image = SlideBitmap.wrapBitmap(bmp);
            this.image.setWidth(bmp.getWidth());
            this.image.setHeight(bmp.getHeight());
        }
    }
}

/*
 * Draws a fixed bitmap resource centered on a padded white box with a drop shadow, in place of a
 * slide thumbnail, and keeps a pressed flag that draw does not read.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice_eng.R;

public final class PressableBitmapItem extends ViewItem
{
    private boolean pressed;

    public PressableBitmapItem(final int index, final Presentation presentation) {
        super(index);
        this.renderMode = SlideType.NEWPPT;
        this.bitmap = BitmapFactory.decodeResource(presentation.getResources(), R.drawable.pdf_logo_pad);
        this.paint.setColor(Color.WHITE);
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Replaces ViewItem.draw entirely, so no frame, toggle or children are drawn, and the clip
        // rectangle or else the bounds must be set before the first draw.
        if (canvas != null && this.visible) {
            Rect clipRect;
            if (this.clipRect != null) {
                clipRect = this.clipRect;
            }
            else {
                clipRect = this.bounds;
            }
            if (this.bitmap != null) {
                final Rect rect = new Rect(clipRect.left + this.padding.left, clipRect.top + this.padding.top, clipRect.right - this.padding.right, clipRect.bottom - this.padding.bottom);
                canvas.drawRect(rect, this.shadowPaint);
                canvas.drawRect(rect, this.paint);
                // Integer division centers the bitmap: a box 100 wide and a bitmap 41 wide give
                // (100 - 41) / 2 = 29, so it starts 29 pixels in; a bitmap wider than the box
                // starts left of it.
                final float left = rect.left + (rect.width() - this.bitmap.getWidth()) / 2;
                final int top = rect.top;
                canvas.drawBitmap(this.bitmap, left, (float)(top + (rect.height() - this.bitmap.getHeight()) / 2), this.paint);
            }
        }
    }

    public final boolean isPressed() {
        return this.pressed;
    }

    public final void setPressed(final boolean pressed) {
        this.pressed = pressed;
    }
}

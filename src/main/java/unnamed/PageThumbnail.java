/*
 * Replaces PageItem.draw with a placeholder-style entry that draws no number, marks or children
 * and ignores forceDraw. When highlighted, it lays a translucent white box over the rect, centers
 * provider image 0 at half its size, and adds optional border strips. Otherwise it draws a
 * shadowed white card inside the padding with provider image 1 scaled to a centered square.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

public final class PageThumbnail extends PageItem {

    private Rect leftBorder = new Rect();
    private Rect rightBorder = new Rect();
    private Rect topBorder = new Rect();
    private Rect bottomBorder = new Rect();

    public boolean dirty;
    private boolean highlighted;
    /**
     * Fraction of the padded width used as the side of the square icon in the non-highlighted
     * layout.
     */
    private float thumbRatio = 0.273f;

    /**
     * Both default to 0, so no border is drawn until borderWidth is set above 0.
     */
    int borderWidth;
    int borderColor;

    public PageThumbnail(int index, boolean highlighted) {
        super(index);
        this.bitmapType = SlideType.NEWPPT;
        this.paint.setColor(Color.WHITE);
        this.highlighted = highlighted;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (canvas == null)
            return;
        if (!this.isVisible) {
            return;
        }

        Rect rectToDraw = this.bounds;

        if (overrideBounds != null) {
            rectToDraw = overrideBounds;
        }

        if (highlighted) {
            Bitmap bitmap = bitmapProvider.getThumbnail(0, bitmapType);
            Rect imgBounds = new Rect();
            // E.g. a rect 200 wide and a bitmap 80 wide give a half width of 40 and left = left +
            // (200-40)/2 = left + 80.
            imgBounds.left = rectToDraw.left + (rectToDraw.width() - bitmap.getWidth() / 2) / 2;
            imgBounds.top = rectToDraw.top + (rectToDraw.height() - bitmap.getHeight() / 2) / 2;
            imgBounds.right = imgBounds.left + bitmap.getWidth() / 2;
            imgBounds.bottom = imgBounds.top + bitmap.getHeight() / 2;
            this.paint.setColor(Color.WHITE);
            // Alpha 173 makes the backdrop translucent; it goes back to 255 so the bitmap is
            // opaque, and the border sets 173 again.
            this.paint.setAlpha(173);
            canvas.drawRect(rectToDraw, paint);
            this.paint.setAlpha(255);
            canvas.drawBitmap(bitmap, null, imgBounds, paint);
            // Draw border
            if (borderWidth > 0) {
                paint.setColor(borderColor);
                paint.setAlpha(173);
                // The four strips lie inside the rect's edges and overlap at the corners.
                leftBorder.left = rectToDraw.left;
                leftBorder.top = rectToDraw.top;
                leftBorder.right = rectToDraw.left + borderWidth;
                leftBorder.bottom = rectToDraw.bottom;
                rightBorder.left = rectToDraw.right - borderWidth;
                rightBorder.top = rectToDraw.top;
                rightBorder.right = rectToDraw.right;
                rightBorder.bottom = rectToDraw.bottom;
                topBorder.left = rectToDraw.left;
                topBorder.top = rectToDraw.top;
                topBorder.right = rectToDraw.right;
                topBorder.bottom = rectToDraw.top + borderWidth;
                bottomBorder.left = rectToDraw.left;
                bottomBorder.top = rectToDraw.bottom - borderWidth;
                bottomBorder.right = rectToDraw.right;
                bottomBorder.bottom = rectToDraw.bottom;
                canvas.drawRect(leftBorder, paint);
                canvas.drawRect(rightBorder, paint);
                canvas.drawRect(topBorder, paint);
                canvas.drawRect(bottomBorder, paint);
            }
        } else {
            Bitmap bitmap = bitmapProvider.getThumbnail(1, bitmapType);
            Rect regionLoaded = new Rect(rectToDraw.left + padding.left,
                    rectToDraw.top + padding.top,
                    rectToDraw.right - padding.right,
                    rectToDraw.bottom - padding.bottom
            );
            // Shadow first, then the white card over it, using the paint colored white in the
            // constructor.
            canvas.drawRect(regionLoaded, shadowPaint);
            canvas.drawRect(regionLoaded, this.paint);
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect destRect = new Rect();
            // E.g. a padded width of 180 gives (int)(180 * 0.273) = 49. The icon is square, so it
            // ignores the region's height.
            int thumbSize = (int) (regionLoaded.width() * thumbRatio);
            destRect.left = regionLoaded.left + (regionLoaded.width() - thumbSize) / 2;
            destRect.top = regionLoaded.top + (regionLoaded.height() - thumbSize) / 2;
            destRect.right = destRect.left + thumbSize;
            destRect.bottom = destRect.top + thumbSize;
            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        }

    }
}

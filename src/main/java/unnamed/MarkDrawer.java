package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the multiple-selection mark over a page item: a square a quarter of the item's width,
 * centred. It draws nothing while hidden or not selected, or when the provider has no mark.
 */
public final class MarkDrawer {
    final PageItem item;
    final ThumbnailProvider bitmapProvider;
    final Paint paint = new Paint();
    final Rect markRect = new Rect();
    Bitmap bitmap;
    boolean visible;
    boolean selected;

    public MarkDrawer(PageItem item, ThumbnailProvider bitmapProvider) {
        this.item = item;
        this.bitmapProvider = bitmapProvider;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public final void draw(Canvas canvas) {
        if (canvas == null || !visible) {
            return;
        }
        bitmap = selected ? bitmapProvider.getThumbnail(SlideListConstants.thumbnailMode, SlideType.MULTIPLE) : null;
        if (bitmap == null) {
            return;
        }
        Rect itemRect = item.getBounds();
        int size = itemRect.width() / 4;
        markRect.left = itemRect.left + (itemRect.width() - size) / 2;
        markRect.top = itemRect.top + (itemRect.height() - size) / 2;
        markRect.right = markRect.left + size;
        markRect.bottom = markRect.top + size;
        canvas.drawBitmap(bitmap, null, markRect, paint);
    }
}

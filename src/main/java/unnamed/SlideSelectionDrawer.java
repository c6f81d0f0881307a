/*
 * Draws a badge in the top-right corner of a list item while it is both visible and selected. The
 * badge is the MULTIPLE thumbnail for the current SlideListConstants.thumbnailMode, fetched from
 * the ThumbnailProvider on each draw; when none is returned, nothing is drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

final class SlideSelectionDrawer
{

    public SlideSelectionDrawer(ViewItem viewitem, ThumbnailProvider thumbnailprovider)
    {
        visible = false;
        selected = false;
        item = viewitem;
        thumbnails = thumbnailprovider;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public final void draw(Canvas canvas)
    {
        if(canvas == null || !visible)
            return;
        // Fetched again on every draw; when unselected the cached bitmap is cleared.
        if(selected)
            cachedBitmap = thumbnails.getThumbnail(SlideListConstants.thumbnailMode, SlideType.MULTIPLE);
        else
            cachedBitmap = null;
        if(cachedBitmap != null)
        {
            Rect rect = item.bounds;
            if(cachedBitmap != null)
            {
                // The content rect is the bounds minus padding, grown by 2 on each side; the
                // badge's right edge sits 6 inside it and its top 6 below. E.g. bounds 0,0,100,80,
                // padding 10 and badge width 20: x runs 10..90, grows to 8..92, so x = 92 - 20 - 6
                // = 66 and y = 8 + 6 = 14.
                Rect rect2 = new Rect(rect.left + item.padding.left, rect.top + item.padding.top, rect.right - item.padding.right, rect.bottom - item.padding.bottom);
                Rect rect1 = new Rect();
                rect1.left = rect2.left - 2;
                rect1.top = rect2.top - 2;
                rect1.right = (rect1.left + rect2.width()) + 4;
                rect1.bottom = (rect1.top + rect2.height()) + 4;
                int i = cachedBitmap.getWidth();
                cachedBitmap.getHeight();
                int j = (rect1.right - i) - 6;
                int k = rect1.top + 6;
                canvas.drawBitmap(cachedBitmap, j, k, paint);
            }
        }
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    public final void setVisible(boolean flag)
    {
        visible = flag;
    }

    private Bitmap cachedBitmap;
    private ViewItem item;
    private Paint paint;
    private ThumbnailProvider thumbnails;
    private boolean visible;
    private boolean selected;
}

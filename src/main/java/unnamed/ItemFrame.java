package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The frame of a slide item: a 2 px line around its padded content, in the item's highlight
 * colour, drawn only while shown.
 */
final class ItemFrame
{
    private final ViewItem item;
    private final Paint paint;
    private boolean visible;

    public ItemFrame(ViewItem item)
    {
        this.item = item;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public final void draw(Canvas canvas)
    {
        if (canvas == null || !visible || item.bounds == null)
            return;
        Rect rect = item.bounds;
        // The line is centred 1 px outside the content, so it covers the 2 px the selection badge
        // counts as the frame.
        Rect frame = new Rect(rect.left + item.padding.left - 1, rect.top + item.padding.top - 1,
                rect.right - item.padding.right + 1, rect.bottom - item.padding.bottom + 1);
        paint.setColor(item.getHighlightColor().getColor());
        canvas.drawRect(frame, paint);
    }
}

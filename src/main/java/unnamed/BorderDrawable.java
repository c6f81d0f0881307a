/*
 * Draws a white-filled rectangle with one horizontal stroke line along its top edge or its bottom
 * edge; the constructor flag picks the edge. setStrokeHeight widens that line and adds the same
 * amount to the padding on that side. onDraw paints the fill first and then draws the line,
 * centred on its own stroke so the line stays within the shape.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public final class BorderDrawable extends ShapeDrawable {

    private Paint strokePaint;
    private RectShape rectShape;
    private boolean drawAtTop;
    private float mHeight = 1.0F;

    public BorderDrawable(boolean flag) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        strokePaint.setStrokeWidth(mHeight);
        rectShape = new RectShape();
        setStrokeColor(-4867648);
        setShape(rectShape);
        getPaint().setColor(Color.WHITE);
        drawAtTop = flag;
    }

    /**
     * Padding grows on each call instead of being replaced, so calling this twice with 2 leaves 4
     * extra pixels on that side, even though the stroke width ends at 2.
     */
    public final void setStrokeHeight(int i) {
        mHeight = i;
        strokePaint.setStrokeWidth(mHeight);
        Rect rect = new Rect();
        getPadding(rect);
        if (drawAtTop) {
            rect.top += i;
            setPadding(rect);
            return;
        }
        rect.bottom += i;
        setPadding(rect);
    }

    public final void setStrokeColor(int i) {
        strokePaint.setColor(i);
    }

    @Override
    protected final void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);
        float f = 0.0F;
        float f1;
        float f2;
        if (drawAtTop) {
            f1 = mHeight;
        } else {
            f1 = rectShape.getHeight();
        }
        // Half the stroke is subtracted so the whole stroke lies inside the shape. At the top with
        // height 2, y = 2 - 1 = 1, covering 0 to 2. At the bottom of a 40-pixel shape, y = 40 - 1
        // = 39, covering 38 to 40.
        f2 = (f1 - mHeight / 2.0F);
        f1 = rectShape.getWidth();
        canvas.drawLine(f, f2, f1, f2, strokePaint);
    }
}

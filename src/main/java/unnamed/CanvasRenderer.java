package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a page view onto a canvas (the bitmap a view shows), and knows the size of the area the
 * page is shown in. Once disposed it draws nothing.
 */
public final class CanvasRenderer {
    private Canvas canvas;
    private final Context context;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float viewWidth;
    private float viewHeight;

    public CanvasRenderer(Canvas canvas, Context context) {
        this.canvas = canvas;
        this.context = context;
    }

    public void setViewSize(float width, float height) {
        viewWidth = width;
        viewHeight = height;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    void fill(int color) {
        if (canvas != null) {
            canvas.drawColor(color);
        }
    }

    /** Stretches the drawable over the whole canvas. */
    void fillWith(int drawableId) {
        if (canvas != null) {
            Drawable drawable = context.getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
    }

    void drawBitmap(Bitmap bitmap, Rect source, RectF target) {
        if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, source, target, paint);
        }
    }

    /** The frame of a selected shape. */
    void drawFrame(RectF frame) {
        if (canvas != null) {
            Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3.0F);
            framePaint.setColor(Color.rgb(255, 140, 0));
            canvas.drawRect(frame, framePaint);
        }
    }

    public void dispose() {
        canvas = null;
    }
}

package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A ribbon of every hue from left to right, lightened towards white in its upper half and
 * darkened towards black in its lower half; the middle row holds the pure hues.
 */
public class RibbonPickerView extends PickerViewBase {
    private static final float TOLERANCE = 0.02f;

    private Bitmap ribbon;
    private float markX = -1;
    private float markY = -1;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RibbonPickerView(Context context) {
        this(context, null);
    }

    public RibbonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected int colorAt(float x, float y) {
        float width = Math.max(1, getWidth() - 1);
        float height = Math.max(1, getHeight() - 1);
        float hue = 360f * x / width;
        float row = y / height;
        float[] hsv = new float[3];
        hsv[0] = Math.min(hue, 359.99f);
        if (row <= 0.5f) {
            hsv[1] = row * 2;
            hsv[2] = 1;
        } else {
            hsv[1] = 1;
            hsv[2] = (1 - row) * 2;
        }
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void markAt(float x, float y) {
        markX = x;
        markY = y;
    }

    /**
     * Marks where the colour lies on the ribbon. False for a colour that is not on it, such as a
     * grey, and then no point is marked.
     */
    public boolean locateColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float row;
        if (hsv[2] >= 1 - TOLERANCE) {
            row = hsv[1] / 2;
        } else if (hsv[1] >= 1 - TOLERANCE || (hsv[2] <= TOLERANCE && color != 0)) {
            // black sits on the bottom row; 0 is the automatic colour, which the ribbon has not
            row = 1 - hsv[2] / 2;
        } else {
            markX = -1;
            markY = -1;
            invalidate();
            return false;
        }
        // white and black have no hue; any column shows them, the first is used
        markX = hsv[0] / 360f * Math.max(1, getWidth() - 1);
        markY = row * Math.max(1, getHeight() - 1);
        invalidate();
        return true;
    }

    /** The same as locateColor: a colour chosen elsewhere is shown on the ribbon when it is there. */
    public boolean selectColor(int color) {
        return locateColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ribbon = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (ribbon == null) {
            ribbon = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < getWidth(); x++) {
                for (int y = 0; y < getHeight(); y++) {
                    ribbon.setPixel(x, y, colorAt(x, y));
                }
            }
        }
        canvas.drawBitmap(ribbon, 0, 0, null);
        if (markX >= 0 && markY >= 0) {
            float radius = 6 * getResources().getDisplayMetrics().density;
            markPaint.setColor(markY > getHeight() / 2f ? Color.WHITE : Color.BLACK);
            canvas.drawCircle(markX, markY, radius, markPaint);
        }
    }
}

/*
 * Shows a preview bitmap that can be dragged and pinch-zoomed. Touch events pass first through
 * onTouch, which tracks two-finger pinches and sets zoomScale, then on to a GestureDetector whose
 * onScroll moves the view through a scrollTo bounded by the bitmap size. onDraw fits the bitmap to
 * the view once, then draws it scaled with the scroll offset applied inside the scaled space.
 */
package cn.norvavio.moffice.presentation.ui.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PtPrintPreviewView extends View
implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    /**
     * Pinches keep it between 0.5 and 1.5; the first fit in onDraw may set it lower.
     */
    private float zoomScale = 1.0f;

    private Paint paint;
    /**
     * Set to 1 after a scroll, 2 while pinching, 3 on a fling and 4 when a pinch ends; only the
     * value 2 is read.
     */
    private int touchMode = 0;
    protected GestureDetector gestureDetector = null;
    private PageFetcher pageFetcher;
    /**
     * Cleared after the first draw with a bitmap, so the fit is computed once.
     */
    private boolean needsFit = true;

    public PtPrintPreviewView(Context context, AttributeSet attr)
    {
        super(context, attr);
        setOnTouchListener(this);
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
        setBackgroundColor(0xff888888);
        midPoint = new PointF();
        gestureDetector = new GestureDetector(context, this);
    }
    private PointF midPoint;

    private float lastDistance;

    /**
     * Distance between the first two pointers; callers check for two pointers first.
     */
    private static float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    public interface PageFetcher
    {

    }

    public void setFetchPageInterface(PageFetcher fi)
    {
        this.pageFetcher = fi;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        if (previewBitmap != null)
        {
            // The fit takes the larger of the two view-to-bitmap ratios and keeps it only when
            // below 1: a 600x800 view and a 1200x1000 bitmap give 0.5 and 0.8, so zoomScale
            // becomes 0.8.
            if (needsFit && zoomScale == 1.0f)
            {
                float w = previewBitmap.getWidth();
                float h = previewBitmap.getHeight();
                float ww = getWidth() / w;
                float wh = getHeight() / h;
                float scale = ww;
                if (!(ww > wh))
                {
                    scale = wh;
                }
                if (scale < 1f && scale > 0f)
                {
                    zoomScale = scale;
                }
                else
                {
                    zoomScale = 1f;
                }

                this.needsFit = false;
            }

            // The framework has already shifted the canvas by the scroll; this undoes that so
            // scaling pivots on the view's corner, and the bitmap is then drawn at minus the
            // scroll plus a 3-unit margin in scaled space, so a scroll of 100 at zoom 0.5 moves it
            // 50 pixels.
            canvas.translate(getScrollX(), getScrollY());
            canvas.scale(zoomScale, zoomScale);
            float x = -getScrollX() + 3;
            float y = -getScrollY() + 3;
            canvas.drawBitmap(previewBitmap, x, y, paint);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        touchMode = 3;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        // Fractions of a pixel are dropped, and scrollBy goes through the bounded scrollTo below.
        int dx = (int) distanceX;
        int dy = (int) distanceY;
        scrollBy(dx, dy);

        touchMode = 1;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The mask removes the pointer index, so a second finger going down or up reaches these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() == 2)
            {
                // Baseline distance for the pinch. Each move is measured against it and then replaces it.
                lastDistance = spacing(event);
                PointF midPoint = this.midPoint;
                midPoint.x = (event.getX(0) + event.getX(1)) / 2f;
                midPoint.y = (event.getY(0) + event.getY(1)) / 2f;
                touchMode = 2;
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            // The count still includes the finger being lifted, so this runs when going from two
            // fingers to one.
            if (event.getPointerCount() == 2)
            {
                lastDistance = 1f;
                if (touchMode == 2)
                { // 缩放结束
                    touchMode = 4;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() == 2 && touchMode == 2)
            {
                float newDistance = spacing(event);
                // Moves with the fingers 10 pixels or less apart are ignored, which also keeps the
                // next ratio's divisor above 10.
                if (newDistance > 10f)
                {
                    // Going from 200 to 220 apart at zoom 1 gives 1.1, which the checks below
                    // clamp to the range 0.5 to 1.5.
                    float g = newDistance / lastDistance * zoomScale;
                    lastDistance = newDistance;
                    float scale = zoomScale;
                    if (g < 0.5f)
                    {
                        scale = 0.5f;

                    }
                    else if (g > 1.5f)
                    {
                        scale = 1.5f;
                    }
                    else
                    {
                        scale = g;
                    }

                    // Redraws only when the zoom actually changed.
                    if (scale!= zoomScale)
                    {
                        zoomScale = scale;
                        invalidate();
                    }
                }

            }
            break;

        // Other actions, such as cancel, are not passed to the gesture detector and are left
        // unhandled.
        default:
            return false;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private Bitmap previewBitmap;


    /**
     * Keeps the scroll between 0 and the bitmap's unscaled width and height, does nothing without
     * a bitmap, and calls the base only when the position changes.
     */
    @Override
    public void scrollTo(int x, int y)
    {
        int oldX = getScrollX();
        int oldY = getScrollY();

        Bitmap bitmap = previewBitmap;
        if (bitmap == null)
        {
            return;
        }
        int wi = bitmap.getWidth();
        int he = bitmap.getHeight();

        if (x > wi)
        {
            x = wi;
        }
        else if (x < 0)
        {
            x = 0;
        }

        if (y > he)
        {
            y = he;
        }
        else if (y < 0)
        {
            y = 0;
        }

        if (oldX != x || oldY != y)
        {
            super.scrollTo(x, y);
        }
    }

}

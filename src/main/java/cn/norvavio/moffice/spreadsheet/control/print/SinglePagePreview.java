/*
 * Shows one print-preview page bitmap, scaled to fit inside a margin and centred on a light grey
 * background. Pages come from the bridge: turnPage asks it for the next or previous bitmap, and a
 * sideways fling calls turnPage. A tap asks the bridge to switch back to the all-pages view.
 * Nothing is drawn unless the view is active and holds a page. turnPage makes the view active, and
 * setActive(false) drops the page.
 */
package cn.norvavio.moffice.spreadsheet.control.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.PreviewBridge;

/**
 * The print preview's one-page view: shows the page that the bridge hands it, fitted and centred.
 * A sideways fling turns the page; a tap goes back to the all-pages view.
 */
public class SinglePagePreview extends View {
    private static final int MARGIN = 16;

    private PreviewBridge bridge;
    private Bitmap page;
    private boolean active;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF pageRect = new RectF();
    private final GestureDetector gestures;

    public SinglePagePreview(Context context) {
        this(context, null);
    }

    public SinglePagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are at least as vertical as they are horizontal are ignored, so only
                // sideways flings turn the page.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A fling to the left has negative velocity and goes to the next page; a fling to
                // the right goes back.
                return turnPage(velocityX < 0);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (bridge != null) {
                    // False with -1 asks for the all-pages view, so no page index is chosen here.
                    bridge.setPreviewMode(false, -1);
                }
                return true;
            }
        });
    }

    public void setPreviewBridge(PreviewBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Shows the next page (next true) or the previous one from the bridge; false, with the shown
     * page kept, when there is none that way.
     */
    public boolean turnPage(boolean next) {
        if (bridge == null) {
            return false;
        }
        Bitmap bitmap = next ? bridge.getNextBitmap() : bridge.getPreviousBitmap();
        if (bitmap == null) {
            return false;
        }
        page = bitmap;
        active = true;
        invalidate();
        return true;
    }

    /** An inactive view has no current page until the next turn. */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            page = null;
        }
        invalidate();
    }

    public void clear() {
        page = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown returns true, the detector claims each touch sequence, so the later moves
        // reach it.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (!active || page == null) {
            return;
        }
        float width = getWidth() - 2 * MARGIN;
        float height = getHeight() - 2 * MARGIN;
        // The smaller ratio lets both sides fit. For example, a 432x632 view leaves 400x600 of
        // room, and a 200x400 page gets min(2, 1.5) = 1.5. It is drawn at 300x600, with left
        // (432-300)/2 = 66 and top 16.
        float scale = Math.min(width / page.getWidth(), height / page.getHeight());
        float pageWidth = page.getWidth() * scale;
        float pageHeight = page.getHeight() * scale;
        pageRect.left = (getWidth() - pageWidth) / 2;
        pageRect.top = (getHeight() - pageHeight) / 2;
        pageRect.right = pageRect.left + pageWidth;
        pageRect.bottom = pageRect.top + pageHeight;
        paint.setColor(Color.WHITE);
        // The white fill shows through any transparent parts of the page bitmap.
        canvas.drawRect(pageRect, paint);
        canvas.drawBitmap(page, null, pageRect, paint);
    }
}

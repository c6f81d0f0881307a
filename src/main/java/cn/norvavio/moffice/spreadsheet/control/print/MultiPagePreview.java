package cn.norvavio.moffice.spreadsheet.control.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.PreviewBridge;

/**
 * The print preview's all-pages view: the pages as numbered thumbnails in rows of two (three when
 * the view is wider than high), scrolled up and down. A tap on a page opens it in the one-page
 * view. Pages are fetched from the bridge as they come into sight and kept until reset or clear.
 */
public class MultiPagePreview extends View {
    private static final int GAP = 24;
    /** Height over width of a page slot until a page is known: A4. */
    private static final float DEFAULT_ASPECT = 1.414F;

    private PreviewBridge bridge;
    private int pageCount;
    private float scrollOffset;
    private float aspect = DEFAULT_ASPECT;
    private final SparseArray<Bitmap> pages = new SparseArray<Bitmap>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF slot = new RectF();
    private final GestureDetector gestures;

    public MultiPagePreview(Context context) {
        this(context, null);
    }

    public MultiPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(GAP * 0.6F);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int page = pageAt(e.getX(), e.getY());
                if (page >= 0 && bridge != null) {
                    bridge.setPreviewMode(true, page);
                }
                return true;
            }
        });
    }

    public void setPreviewBridge(PreviewBridge bridge) {
        this.bridge = bridge;
    }

    /** Starts over with pageCount pages, scrolled to the top. */
    public void reset(int pageCount) {
        this.pageCount = pageCount;
        scrollOffset = 0;
        aspect = DEFAULT_ASPECT;
        pages.clear();
        invalidate();
    }

    /** Drops the fetched pages; they are fetched again when next drawn. */
    public void clear() {
        pages.clear();
        invalidate();
    }

    private int columns() {
        return getWidth() > getHeight() ? 3 : 2;
    }

    private float slotWidth() {
        int columns = columns();
        return (getWidth() - GAP * (columns + 1)) / (float) columns;
    }

    /** The height of one row: a page slot and the line of its number below it. */
    private float rowHeight() {
        return slotWidth() * aspect + GAP * 2;
    }

    private void scrollBy(float distance) {
        int rows = (pageCount + columns() - 1) / columns();
        float maxOffset = Math.max(0, rows * rowHeight() + GAP - getHeight());
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset + distance));
        invalidate();
    }

    private void slotOf(int page, RectF out) {
        int columns = columns();
        float width = slotWidth();
        out.left = GAP + (page % columns) * (width + GAP);
        out.top = GAP + (page / columns) * rowHeight() - scrollOffset;
        out.right = out.left + width;
        out.bottom = out.top + width * aspect;
    }

    /** The page whose slot holds the point, or -1. */
    int pageAt(float x, float y) {
        for (int page = 0; page < pageCount; page++) {
            slotOf(page, slot);
            if (slot.contains(x, y)) {
                return page;
            }
        }
        return -1;
    }

    private Bitmap pageBitmap(int page) {
        Bitmap bitmap = pages.get(page);
        if (bitmap == null && bridge != null) {
            bitmap = bridge.getPageBitmap(page);
            if (bitmap != null) {
                if (pages.size() == 0 && bitmap.getWidth() > 0) {
                    aspect = bitmap.getHeight() / (float) bitmap.getWidth();
                }
                pages.put(page, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        for (int page = 0; page < pageCount; page++) {
            slotOf(page, slot);
            if (slot.bottom + GAP * 2 < 0 || slot.top > getHeight()) {
                continue;
            }
            Bitmap bitmap = pageBitmap(page);
            slotOf(page, slot);
            paint.setColor(Color.WHITE);
            canvas.drawRect(slot, paint);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, slot, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(page + 1), slot.centerX(), slot.bottom + GAP * 1.3F, paint);
        }
    }
}

/*
 * Draws the model's pages in one vertical column and keeps the scroll position, scale and fit mode
 * in fields that every method reads. Page sizes and offsets are worked out again from the model on
 * each call. Dragging, keys and page turns all go through moveBy, which clamps the scroll
 * position. Scale changes go through applyScale, which clamps the scale, drops the cached page
 * bitmaps and scrolls back to the place kept in a PageCursor. onDraw renders pages lazily at the
 * current width, caches each one per index and recycles pages that are scrolled above the view.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import unnamed.PageCursor;
import unnamed.ReaderModel;
import unnamed.ZoomContract;

/**
 * The reading view: the document's pages one below the other, as wide as the view at scale 1
 * (fit content), scrolled by dragging, keys and page turns. Fit page scales a page to the view's
 * height. Places in the document are PageCursors, pages counted from 1.
 */
public class ScrollReadingView extends View implements ZoomContract.ZoomController {
    /**
     * GAP is the gray strip, in pixels, between pages. The scale bounds are reported to the zoom
     * listener and enforced by applyScale.
     */
    private static final int GAP = 8;
    private static final float MIN_SCALE = 0.25f, MAX_SCALE = 4f;

    /** Down time of the touch that another control has already used; the panel skips it. */
    public long consumedDownTime = -1;

    private ReaderModel model;
    private float scale = 1f;
    private boolean fitPage;
    private int scrollXPos, scrollYPos;
    private ZoomContract.ZoomListener scaleListener;
    /**
     * Rendered pages keyed by page index, each at the width current when it was drawn. They are
     * recycled whenever that width may change.
     */
    private final SparseArray<Bitmap> pageBitmaps = new SparseArray<Bitmap>();
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;

    public ScrollReadingView(Context context) {
        this(context, null);
    }

    public ScrollReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return moveBy((int) dx, (int) dy);
            }
        });
        // Two fingers moving apart or together zoom in or out.
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * Swapping the model recycles the old model's page bitmaps and starts back at the top-left.
     */
    public void setModel(ReaderModel model) {
        this.model = model;
        clearPages();
        scrollXPos = scrollYPos = 0;
        invalidate();
    }

    public void setOnScaleChangeListener(ZoomContract.ZoomListener listener) {
        scaleListener = listener;
        // The allowed range is reported as soon as a listener is attached, so it can set up its
        // controls before any zoom.
        if (listener != null) listener.onScaleRangeChanged(MIN_SCALE, MAX_SCALE);
    }

    public int getPageCount() {
        return model == null ? 0 : model.getPageCount();
    }

    private int pageWidth() {
        // At scale 1 a page is as wide as the view. Math.max keeps the width at least 1 before the
        // view is laid out.
        return Math.max(1, Math.round(getWidth() * scale));
    }

    private int pageHeight(int index) {
        // Keeps the page's aspect. A 612x792 page in a 1000-pixel-wide view at scale 1 is 1294
        // pixels high.
        return Math.round(pageWidth() * (float) model.getPageHeight(index) / model.getPageWidth(index));
    }

    private int pageTop(int index) {
        int top = 0;
        // This sums every earlier page plus its gap, so the cost grows with the index.
        for (int i = 0; i < index; i++) top += pageHeight(i) + GAP;
        return top;
    }

    private int contentHeight() {
        // The gap after the last page is not part of the content.
        return getPageCount() == 0 ? 0 : pageTop(getPageCount()) - GAP;
    }

    private boolean moveBy(int dx, int dy) {
        // maxX is 0 when the page is no wider than the view, so horizontal scrolling only works
        // when zoomed in.
        int maxX = Math.max(0, pageWidth() - getWidth());
        int maxY = Math.max(0, contentHeight() - getHeight());
        int x = Math.max(0, Math.min(maxX, scrollXPos + dx));
        int y = Math.max(0, Math.min(maxY, scrollYPos + dy));
        boolean moved = x != scrollXPos || y != scrollYPos;
        scrollXPos = x;
        scrollYPos = y;
        if (moved) invalidate();
        // Returns false when clamping left the position unchanged, for example when already at an
        // edge.
        return moved;
    }

    /** Index (from 0) of the page at y pixels from the view's top. */
    public int getPageAt(float y) {
        int at = scrollYPos + (int) y;
        for (int i = 0; i < getPageCount(); i++) {
            // Each gap counts as part of the page above it. Past the last page, the last index is
            // returned.
            if (at < pageTop(i) + pageHeight(i) + GAP) return i;
        }
        return Math.max(0, getPageCount() - 1);
    }

    /** The place at the top of the view (where 0) or at its centre (where 1). */
    public PageCursor getPageCursor(int where) {
        if (getPageCount() == 0) return null;
        float y = where == 0 ? 0 : getHeight() / 2f;
        int index = getPageAt(y);
        // The offset is a fraction of the page's height. It can pass 1 inside the gap below a
        // page, hence the clamp.
        float offset = (scrollYPos + y - pageTop(index)) / pageHeight(index);
        return new PageCursor(index + 1, Math.max(0, Math.min(1, offset)));
    }

    public void scrollTo(PageCursor cursor) {
        if (cursor == null || getPageCount() == 0) return;
        // Cursors count pages from 1 and are clamped to existing pages, so out-of-range cursors
        // land on the first or last page.
        int index = Math.max(0, Math.min(getPageCount() - 1, cursor.page - 1));
        moveBy(0, pageTop(index) + Math.round(cursor.offset * pageHeight(index)) - scrollYPos);
    }

    /** Goes back to a place left before, such as the one before a jump. */
    public void returnTo(PageCursor cursor) {
        scrollTo(cursor);
    }

    public boolean turnPage(boolean previous) {
        if (getPageCount() == 0) return false;
        // Back goes to the top of the page in view, or of the one before if already there.
        int index = getPageAt(0);
        // Going back from partway down page 3 goes to page 3's top. From exactly page 3's top it
        // goes to page 2's top.
        int target = !previous ? index + 1 : scrollYPos > pageTop(index) ? index : index - 1;
        if (target < 0 || target >= getPageCount()) return false;
        return moveBy(0, pageTop(target) - scrollYPos);
    }

    public boolean scrollVertical(boolean up) {
        // Each key press scrolls a tenth of the view. On a view of size 0 the step is 0 and
        // nothing moves.
        int step = getHeight() / 10;
        return moveBy(0, up ? -step : step);
    }

    public boolean scrollHorizontal(boolean left) {
        int step = getWidth() / 10;
        return moveBy(left ? -step : step, 0);
    }

    /** What the view shows now, drawn into a bitmap of its size. */
    public Bitmap getBitmap() {
        // Bitmap.createBitmap rejects zero sizes, so an unlaid-out view still yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean isFitPageDisabled() {
        return fitPage;
    }

    @Override
    public boolean isFitContentDisabled() {
        return !fitPage && scale == 1f;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setFitPage() {
        // The place at the top of the view is kept. Fitting uses that page's aspect.
        if (getPageCount() == 0 || getHeight() == 0) return;
        PageCursor at = getPageCursor(0);
        int index = at.page - 1;
        float pageAspect = (float) model.getPageHeight(index) / model.getPageWidth(index);
        // The scale that makes the page's height equal the view's height, never above 1. For an A4
        // page (aspect 1.414) in a 1920x1080 view, 1080/(1920*1.414) gives about 0.40. In a
        // 1080x1920 view the result is about 1.26, which is capped to 1.
        applyScale(Math.min(1f, getHeight() / (getWidth() * pageAspect)), at);
        fitPage = true;
        if (scaleListener != null) scaleListener.onFitChanged(true);
    }

    @Override
    public void setFitContent() {
        applyScale(1f, getPageCursor(0));
        fitPage = false;
        if (scaleListener != null) scaleListener.onFitChanged(true);
    }

    @Override
    public void setScale(float zoom) {
        applyScale(zoom, getPageCursor(0));
        fitPage = false;
        if (scaleListener != null) scaleListener.onFitChanged(false);
    }

    private void applyScale(float zoom, PageCursor keep) {
        // An unchanged scale after clamping skips the re-render and the scroll.
        float s = Math.max(MIN_SCALE, Math.min(MAX_SCALE, zoom));
        if (s == scale) return;
        scale = s;
        // Cached bitmaps were rendered at the old width, so they must be drawn again.
        clearPages();
        // Scrolling comes after the scale change, so the kept cursor maps to the new page heights.
        scrollTo(keep);
        invalidate();
    }

    private void clearPages() {
        for (int i = 0; i < pageBitmaps.size(); i++) pageBitmaps.valueAt(i).recycle();
        pageBitmaps.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes pageWidth, so the cached renders no longer fit.
        clearPages();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
        if (getPageCount() == 0) return;
        int width = pageWidth();
        // A page narrower than the view (scale below 1) is centred. A wider one is shifted by the
        // horizontal scroll.
        int left = width < getWidth() ? (getWidth() - width) / 2 : -scrollXPos;
        // The loop stops at the first page below the view, so later pages are never rendered or
        // visited.
        for (int i = 0, top = -scrollYPos; i < getPageCount() && top < getHeight(); i++) {
            int height = pageHeight(i);
            // The page is at least partly visible. It is rendered once and then drawn from the
            // cache.
            if (top + height > 0) {
                Bitmap page = pageBitmaps.get(i);
                if (page == null) {
                    page = model.renderPage(i, width);
                    pageBitmaps.put(i, page);
                }
                canvas.drawBitmap(page, null, new Rect(left, top, left + width, top + height), null);
            } else if (pageBitmaps.get(i) != null) {
                // pages scrolled away are drawn again when they come back
                pageBitmaps.get(i).recycle();
                pageBitmaps.remove(i);
            }
            top += height + GAP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event first. While a pinch is running, the drag detector
        // is skipped so zooming does not also scroll.
        pinch.onTouchEvent(event);
        return pinch.isInProgress() || gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

/*
 * Draws one square marker per page of a bound ViewPager along a line, plus a filled marker that
 * tracks the current page, and lets taps or drags on the strip move the pager. setViewPager
 * registers this view as the pager's page listener. Its scroll callbacks then update currentPage
 * and pageOffset, trigger a redraw, and pass each event on to an optional outside listener.
 * onMeasure and onDraw read the page count from the pager's adapter and swap axes when orientation
 * is 1. Once movement passes the touch slop, a touch fake-drags the pager; a plain tap steps one
 * page toward the side tapped.
 */
package cn.norvavio.moffice.common.beans.phone.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import unnamed.PageChangeListener;

public class DotPageIndicator extends View implements PageChangeListener {
    /**
     * Marks that no pointer is being tracked.
     */
    private final static int INVALID_POINTER = -1;
    /**
     * Base color for every page marker; when this paint is fully transparent, onDraw skips those
     * markers entirely.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used for marker outlines only when the drawn marker size differs from radius.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the single marker for the current page, painted over the others.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius of the dots in pixels.
     * <p>
     * <p>
     * By default the dots are spaced {@code 4 * radius} apart.
     */
    private float radius;
    /**
     * When true, the row of markers is centered along the long axis instead of starting at the
     * leading padding.
     */
    private boolean centered;
    /**
     * 0 lays markers along the width; 1 lays them along the height, with x and y swapped in
     * drawing and measuring.
     */
    private int orientation;
    private ViewPager viewPager;
    /**
     * The number of the currently selected page.
     */
    private int currentPage;
    /**
     * The "page" to take fill color from when {@code snap == true} (i.e.,
     * when the indicator is "snapping" between two pages).
     */
    private int snapPage;
    /**
     * The offset of the currently "active" page (i.e. {@code currentPage}).
     */
    private float pageOffset;
    /**
     * Determines if the indicator should be "snapping" between dots or using
     * offsets.
     */
    private boolean snap;
    /**
     * The current scroll state of the {@link ViewPager}.
     */
    private int scrollState;
    private ViewPager.OnPageChangeListener pageListener;
    // For dragging
    private float lastTouchX = -1;
    /**
     * Id of the pointer whose x movement drives the fake drag; it moves to another pointer when
     * this one lifts.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Minimum x movement in pixels, from the platform's scaled value, before a gesture counts as a
     * drag.
     */
    private int touchSlop;
    /**
     * Stays true from the move that passes the slop until the gesture ends.
     */
    private boolean dragging;

    public DotPageIndicator(Context context) {
        this(context, null);
    }

    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor skips resource and paint setup, leaving radius at 0 and the paints at
        // their defaults.
        if (isInEditMode()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        centered = true;
        orientation = 0;

        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(getResources().getColor(R.color.phone_ss_sheet_indicator_bottom_rect));

        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.phone_ss_sheet_indicator_bottom_rect_hi));

        // Two dip converted to pixels and truncated; e.g. density 2.75 gives 5.5 and then 5.
        radius = (int) (density * 2f);
        snap = false;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Draws a square of side 2a centered on (x, y), not a circle.
     */
    private static void drawDot(Canvas canvas, float x, float y, float a, Paint paint) {
        canvas.drawRect(x - a, y - a, x + a, y + a, paint);
    }

    /**
     * Computes the long-axis size, and onMeasure also uses it for height when vertical. An exact
     * spec is taken as given; otherwise the size comes from the page count, capped by an at-most
     * spec. With no pager bound, the spec size is used whatever its mode.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY && viewPager != null) {
            int count = viewPager.getAdapter().getCount();
            // Each dot takes 2r and each gap takes 2r. For example, 5 pages at r = 4 give 40 + 32 =
            // 72 px plus padding. The +1 covers the truncation to int.
            float totalWidth = getPaddingLeft() + getPaddingRight() + ((count << 1) * radius) + ((count - 1) * radius * 2);
            result = (int) (totalWidth + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }
        return result;
    }

    /**
     * The short-axis size is one marker's width plus padding plus one; e.g. r = 4 with 2 px
     * padding on each side gives 8 + 4 + 1 = 13, and an at-most spec can cap it.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Short-circuit if the size is fixed.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        else {
            result = (int) ((2 * radius) + getPaddingTop() + getPaddingBottom() + 1F);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Stores position and fraction for onDraw, which places the fill marker at (position + offset)
     * marker spacings when snap is off.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Stored so onPageSelected can tell whether a scroll is under way.
        scrollState = state;
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Updated only when snapping or when the stored scroll state is 0; otherwise
        // onPageScrolled is left to move the marker.
        if (snap || scrollState == 0) {
            currentPage = position;
            snapPage = position;
            invalidate();
        }

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // A page index past the end, e.g. after the count dropped, is moved to the last page;
        // setCurrentItem invalidates, so drawing happens on the next pass instead of this one.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        // "Long" is the axis the markers run along and "short" is the cross axis; they are width
        // and height for orientation 0 and swapped otherwise.
        final int longSize;
        final int longPaddingBefore;
        final int longPaddingAfter;
        final int shortPaddingBefore;
        if (orientation == 0) {
            longSize = getWidth();
            longPaddingBefore = getPaddingLeft();
            longPaddingAfter = getPaddingRight();
            shortPaddingBefore = getPaddingTop();
        } else {
            longSize = getHeight();
            longPaddingBefore = getPaddingTop();
            longPaddingAfter = getPaddingBottom();
            shortPaddingBefore = getPaddingLeft();
        }

        // Spacing between marker centers: four radii.
        final float threeRadius = radius * 4;
        // Marker centers sit one radius inside the leading padding on both axes.
        final float shortOffset = shortPaddingBefore + radius;
        float longOffset = longPaddingBefore + radius;
        boolean overflow = false;
        // Centering shifts the first center by half the free length minus half the row length.
        // E.g. 5 markers at r = 4 span 5*16 - 8 = 72, so in 200 px of content the start moves by
        // 100 - 36 = 64. A negative start means the row is longer than the view.
        if (centered) {
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f)
                    - ((count * threeRadius - threeRadius / 2.0f) / 2.0f);
            overflow = longOffset < 0;
        }

        float dotRadius = radius;

        float itemWidth = threeRadius;

        // Spread the dots over the available length when they don't fit.
        if (overflow) {
            // On overflow the centers are spread evenly so the end markers touch the padding; e.g.
            // 300 px with 10 px padding on each side, r = 4 and 10 markers gives (300 - 20 - 8) /
            // 9 ≈ 30.2 px spacing.
            itemWidth = (longSize - longPaddingBefore - longPaddingAfter - radius * 2.0f) / (count - 1);
            longOffset = longPaddingBefore + radius;
        }

        // Background markers are drawn first, so the fill marker painted after them covers the
        // current one.
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float dx = longOffset + (iLoop * itemWidth);
            float dy = shortOffset;
            // Swap the x and y values when orientation is VERTICAL.
            if (orientation == 0) {
                if (pagePaint.getAlpha() > 0) {
                    drawDot(canvas, dx, dy, dotRadius, pagePaint);
                }
                if (dotRadius != radius) {
                    drawDot(canvas, dx, dy, radius, strokePaint);
                }
            } else {
                if (pagePaint.getAlpha() > 0) {
                    drawDot(canvas, dy, dx, dotRadius, pagePaint);
                }
                if (dotRadius != radius) {
                    drawDot(canvas, dy, dx, radius, strokePaint);
                }
            }
        }

        // With snap the fill sits on snapPage; otherwise it sits on currentPage plus the scroll
        // fraction. E.g. page 2 at offset 0.25 with 16 px spacing lands 36 px past the first
        // center.
        float fillPosition = (snap ? snapPage : currentPage) * itemWidth;
        if (!snap) {
            fillPosition += itemWidth * pageOffset;
        }
        float dx = longOffset + fillPosition;
        float dy = shortOffset;
        if (orientation == 0) {
            drawDot(canvas, dx, dy, radius, fillPaint);
        } else {
            drawDot(canvas, dy, dx, radius, fillPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When vertical, the width spec goes to measureHeight and the height spec to measureWidth,
        // so the count-based size always follows the markers.
        if (orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events the base View consumes skip the page logic below.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        // With no bound pager or no pages, touches are not consumed.
        if (viewPager == null || viewPager.getAdapter().getCount() == 0) {
            return false;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture records the first pointer and its x as the drag reference.
                activePointerId = ev.getPointerId(0);
                lastTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                // Movement is measured from lastTouchX. Once its absolute value passes touchSlop,
                // lastTouchX advances on every move, so each fakeDragBy receives only the new
                // delta.
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                final float x = ev.getX(activePointerIndex);
                final float deltaX = x - lastTouchX;

                if (!dragging) {
                    if (Math.abs(deltaX) > touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    lastTouchX = x;
                    // Starts a fake drag on the pager on first use; if the pager refuses it, the
                    // move is dropped.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        viewPager.fakeDragBy(deltaX);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap without a drag steps one page when it lands outside the middle third. Left
                // of width/3 goes back and right of 2·width/3 goes forward; e.g. on a 600 px
                // strip, taps below 200 or above 400. A cancel consumes such a tap without
                // changing pages.
                if (!dragging) {
                    final int count = viewPager.getAdapter().getCount();
                    final int width = getWidth();
                    final float halfWidth = width / 2f;
                    final float sixthWidth = width / 6f;

                    if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                        return true;
                    } else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                        return true;
                    }
                }

                // Reached after a drag or a tap in the middle third: tracking is cleared and any
                // fake drag on the pager is ended.
                dragging = false;
                activePointerId = INVALID_POINTER;
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly pressed pointer takes over as the drag reference.
                final int index = ev.getActionIndex();
                final float x = ev.getX(index);
                lastTouchX = x;
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked pointer lifts, the other of the first two pointers takes
                    // over. lastTouchX is then reloaded from the tracked pointer, so the next
                    // delta does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                lastTouchX = ev.getX(ev.findPointerIndex(activePointerId));
                break;
        }
        return true;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /**
     * Requires a bound pager; moves the pager and the indicator together and redraws.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * Only 0 and 1 are accepted; the change affects measurement, so layout is requested instead of
     * just a redraw.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException(
                        "Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    /**
     * Changes marker size and spacing but only invalidates, so the measured size is not recomputed
     * until the next layout.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Binding the same pager again does nothing. Otherwise the old pager's listener is cleared
     * first, and the new pager must already have an adapter or an IllegalStateException is thrown.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Set the current page of both the {@link ViewPager} and the indicator.
     *
     * @param viewPager the view to bind
     * @param initialPosition The page position to initialize both the
     *            {@link ViewPager} and this indicator with
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Binding comes first because setCurrentItem throws when no pager is bound.
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }
}

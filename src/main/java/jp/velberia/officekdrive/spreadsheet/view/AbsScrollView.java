/*
 * Base view that turns touch drags and flings into scroll deltas and hands them to a list of
 * ScrollConstraint objects, which hold and limit the actual offsets. Drags call scrollBy directly.
 * On release, a Scroller fling starting at 0,0 is stepped by computeScroll, which feeds the change
 * since its last position into scrollBy. scrollBy scales each delta by scaleFactor and passes it
 * to every constraint, each of which may forward its own change to linked constraints, and it
 * redraws only if some offset moved. Gesture and key callbacks are forwarded to the delegate set
 * by setEventInterActive.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有程序滚动控制功能的视图.
 * 
 */
public abstract class AbsScrollView extends View implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {

    /**
     * 双击和手势处理的接口.
     */
    private AbsScrollView delegate = null;

    /**
     * 用于决定响应手势控制.
     */
    private VelocityTracker velocityTracker = null;

    /**
     * 手势处理的滑动x坐标
     */
    private float lastX = 0;
    
    /**
     * 手势处理的滑动y坐标
     */
    private float lastY = 0;

    /**
     * 手势处理的最小滑动速度.
     */
    private int minFlingVelocity = 0;

    /**
     * 手势处理的最大滑动速度.
     */
    private int maxFlingVelocity = 0;

    /**
     * 滚动处理类.
     */
    private Scroller scroller;

    /**
     * 用于约束滚动.
     */
    private ArrayList<ScrollConstraint> constraints;

    /**
     * true时不处理滑动，不去触发滚动事件.
     */
    protected boolean cancelScroll = false;

    /**
     * 滑动缩放比例，>1放大，<1缩小
     */
    private float scaleFactor = 1.0f;

    /**
     * 上次滚动器的X位置.
     */
    private int lastScrollX = 0;

    /**
     * 上次滚动器的Y位置.
     */
    private int lastScrollY = 0;

    /**
     * 处缓滚动，先用下面这个公式处理滚动：每次滚动之前都用它处理一下滚动值.
     * 
     * @param a 大值
     * @param b 小值
     * @return 返回前面公式处理后的值
     */
    private static int dampVelocity(int a, int b) {
        // Damps the minor axis of a move: it is dropped when under an eighth of the major axis and
        // halved otherwise. With a 80 and b 5, 10 > 5 gives 0; with a 40 and b 10, 5 is not above
        // 10, so the result is 5.
        if ((a >> 3) > b) {
            return 0;
        }
        return b >> 1;
    }

    /**
     * 构造函数.
     * 
     * @param context context
     * @param attrs 属性集
     */
    public AbsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        this.setFocusable(true); // 可以获得焦点
        this.setWillNotDraw(false); // setWillNotDraw(boolean)
        // 如果一个view没有关联任何backgroundd，并且视图不需要重绘，这个flag置为true,系统在后面的操作中会采取相应的优化手段.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // 设置最小滑动速度
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // 设置最大滑动速度
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        constraints = new ArrayList<ScrollConstraint>();
    }

    /**
     * 获得delegate.
     * 
     * @return 返回delegate
     */
    public final AbsScrollView getDelegate() {
        return delegate;
    }

    /**
     * 清空约束.
     */
    public final void clearConstraints() {
        // Removing from the end avoids shifting the remaining elements on each removal.
        for (int i = constraints.size() - 1; i >= 0; --i) {
            constraints.remove(i);
        }
    }

    /**
     * 添加约束.
     * 
     * @param constraint 继承抽象类的对象
     */
    public final void addConstraint(ScrollConstraint constraint) {
        constraints.add(constraint);
    }

    /**
     * 滚动画布.
     */
    @Override
    public void computeScroll() {
        // Only the change since the previous frame is scrolled, so scrollBy receives deltas even
        // though the scroller reports absolute positions.
        if (scroller.computeScrollOffset()) {
            final int newX = scroller.getCurrX();
            final int newY = scroller.getCurrY();
            final int dx = newX - lastScrollX;
            final int dy = newY - lastScrollY;

            scrollBy(dx, dy);
            lastScrollX = newX;
            lastScrollY = newY;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Every gesture callback and onKeyDown forward to delegate without a null check, so
        // setEventInterActive must be called before any gesture or key reaches this view.
        return delegate.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return delegate.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return delegate.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return delegate.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * 处理代理行为.
     * 
     * @param keyCode keyCode
     * @param e KeyEvent
     * @return 处理成功返回true，否则为false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Keys the delegate does not handle fall back to View's default key handling.
        boolean result = delegate.onKeyDown(keyCode, e);
        return result ? true : super.onKeyDown(keyCode, e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        delegate.onLongPress(e);
    }

    /**
     * 设置默认尺寸.
     * 
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // An unspecified measure spec gets 20 px; EXACTLY and AT_MOST both take the full offered
        // size.
        final int defHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(heightMeasureSpec) : 20;
        final int defWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : 20;
        this.setMeasuredDimension(defWidth, defHeight);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return delegate.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        delegate.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return delegate.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return delegate.onSingleTapUp(e);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    

    /**
     * 触摸事件处理.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // A down event flagged as touching a screen edge is rejected, so the view does not receive
        // the rest of that gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        // The tracker is obtained lazily and recycled on ACTION_UP, so each gesture gets a new
        // one.
        if (velocityTracker == null) { // 建立速度追踪对象
            velocityTracker = VelocityTracker.obtain();
        }
        final VelocityTracker velocityTracker = this.velocityTracker;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any running fling at its current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!cancelScroll) {
                    // The offset is the previous position minus the current one, so a finger
                    // moving right by 30 px gives a delta of -30.
                    float fx = lastX - x;
                    float fy = lastY - y;

                    if (Math.abs(fx) > 0.001f || Math.abs(fy) > 0.001f) {
                        velocityTracker.addMovement(ev); // 追踪
                    }
                    // The fractional part is dropped on each event while lastX/Y still advance to
                    // the exact position, so slow drags of under 1 px per event do not scroll.
                    int ax = (int) fx, ay = (int) fy;
                    int x2 = Math.abs(ax);
                    int y2 = Math.abs(ay);
                    // The smaller axis is damped; with ax 40 and ay -10, 40 >> 3 = 5 is not above
                    // 10, so ay becomes -5. Equal magnitudes are left alone.
                    if (x2 > y2) {
                        // damp the move
                        y2 = dampVelocity(x2, y2);
                        if (ay < 0) {
                            // preserve move direction
                            ay = -y2;
                        } else {
                            ay = y2;
                        }
                    } else if (y2 > x2) {
                        // damp the move
                        x2 = dampVelocity(y2, x2);
                        if (ax < 0) {
                            // preserve move direction
                            ax = -x2;
                        } else {
                            ax = x2;
                        }
                    }
                    scrollBy(ax, ay);
                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int vx, vy;
                final int p = this.maxFlingVelocity;
                // Velocity is measured in pixels per 600 ms, capped at the system maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(600, p);
                vx = (int) velocityTracker.getXVelocity();
                vy = (int) velocityTracker.getYVelocity();
                final int adj = 100;
                int x2 = Math.abs(vx), y2 = Math.abs(vy);
                // Damping applies only when one axis exceeds the other by more than 100.
                if (y2 - x2 > adj) {
                    // damp the move
                    x2 = dampVelocity(y2, x2);
                } else if (x2 - y2 > adj) {
                    // damp the move
                    y2 = dampVelocity(x2, y2);
                }
                // check to make sure the fling is above min
                x2 = (x2 > minFlingVelocity) ? x2 : 0;
                // Components at or below the system minimum fling velocity are zeroed after
                // damping.
                y2 = (y2 > minFlingVelocity) ? y2 : 0;
                if (x2 > 0 || y2 > 0) {
                    if (vy < 0) {
                        y2 = -y2;
                    }
                    if (vx < 0) {
                        x2 = -x2;
                    }
                    // The signs are restored and then inverted to match the drag convention, where
                    // the scroll delta is opposite to finger motion, and the result is scaled by
                    // scaleFactor.
                    x2 = (int) (-x2 * scaleFactor);
                    y2 = (int) (-y2 * scaleFactor);
                    // The fling runs from origin 0,0, so computeScroll's previous position must
                    // restart at 0.
                    lastScrollX = 0;
                    lastScrollY = 0;
                    final int MARGIN = 0xFFFF;
                    // MARGIN bounds the fling to 65535 px either way from its 0,0 start.
                    scroller.fling(0, 0, x2, y2, -MARGIN, MARGIN, -MARGIN, MARGIN);
                    postInvalidate();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    if (this.velocityTracker == velocityTracker) {
                        this.velocityTracker = null;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // Every event is consumed, including those this switch ignores.
        return true;
    }

    /**
     * 滚动指定像素.
     * 
     * @param x 需要滚动的X坐标
     * @param y 需要滚动的Y坐标
     */
    @Override
    public void scrollBy(int x, int y) {

        boolean redraw = false;

        // Deltas are scaled before being passed on; with scaleFactor 1.2, a 10 px drag becomes 12
        // px.
        int xx = (int) (x * scaleFactor);
        int yy = (int) (y * scaleFactor);

        for (int i = 0, e = constraints.size(); i < e; ++i) {
            final ScrollConstraint view = constraints.get(i);
            // Every constraint is called even after one reports a change, so all of them move.
            redraw = view.scrollTo(xx, yy) ? true : redraw;
        }
        if (redraw) {
            postInvalidate();
        }
    }
 // 设置是否取消滚动
    public void setCancelScroll(boolean b) {
        cancelScroll = b;
    }
 //设置事件交互中心
    public void setEventInterActive (AbsScrollView i) {
        delegate = i;
    }
 //设置滑动缩放比例，限制在0.8到1.2之间
    public void setScrollRegulateFactor(float f) {
        // Clamped to 0.8..1.2, so 1.5 becomes 1.2 and 0.5 becomes 0.8.
        scaleFactor = f;
        scaleFactor= Math.min(scaleFactor, 1.2F);
        scaleFactor= Math.max(scaleFactor, 0.8F);       
    }


    /**
     * Holds one scrollable region's offsets. Subclasses supply constrainX/constrainY, whose
     * results for a requested delta become the new absolute offsets, and maxX/maxY for
     * clampOffset. Links let a change on one axis be replayed on other constraints.
     */
    public abstract static class ScrollConstraint {
        protected int scrollY = 0;
        protected int scrollX = 0;
        private List<ScrollConstraint> verticalLinks;
        private List<ScrollConstraint> horizontalLinks;

        public abstract int maxX(int x);

        public abstract int maxY(int y);
        protected abstract int constrainX(int x);
        protected abstract int constrainY(int y);
        /**
         * 构造函数.
         */
        public ScrollConstraint() {
            // Initialize scroll origins to 0 (top left).
            scrollY = 0;
            scrollX = 0;
            verticalLinks = new ArrayList<ScrollConstraint>();
            horizontalLinks = new ArrayList<ScrollConstraint>();
        }

        /**
         * 创建一个垂直约束.
         * 
         * @param link Link of a vertical scroll constraint
         */
        public final void addVerticalLink(ScrollConstraint link) {
            // Null and duplicate links are ignored; duplicates are detected with equals.
            if (link != null) {
                if (verticalLinks.lastIndexOf(link) < 0) {
                    verticalLinks.add(link);
                }
            }
        }

        /**
         * 创建一个水平约束.
         * 
         * @param link Link of a horizontal scroll constraint
         */
        public final void addHorizontalLink(ScrollConstraint link) {
            if (link != null) {
                if (horizontalLinks.lastIndexOf(link) < 0) {
                    horizontalLinks.add(link);
                }
            }
        }

        /**
         * 确保滚动范围在可视范围内.
         */
        protected final void clampOffset() {
            // maxX is consulted with the current offset, and the result is then forced into
            // 0..maxX; when maxX is negative, the lower bound wins and the offset is 0.
            final int maxX = maxX(scrollX);
            scrollX = Math.min(scrollX, maxX);
            scrollX = Math.max(0, scrollX);

            final int maxY = maxY(scrollY);
            scrollY = Math.min(scrollY, maxY);
            scrollY = Math.max(0, scrollY);
        }

        
        // 将偏移量的变化传递给关联的约束：垂直关联只传递Y方向，水平关联只传递X方向
        private boolean propagateToLinks(int scrollX, int scrollY) {
            // Vertical links receive only the Y change and horizontal links only the X change; a
            // link that moves in turn propagates to its own links.
            boolean shouldRedraw = false;
            for (int i = 0, e = verticalLinks.size(); i < e; ++i) {
                ScrollConstraint link = verticalLinks.get(i);
                if (link.scrollTo(0, scrollY)) {
                    shouldRedraw = true;
                }
            }
            for (int i = 0, e = horizontalLinks.size(); i < e; ++i) {
                ScrollConstraint link = horizontalLinks.get(i);
                if (link.scrollTo(scrollX, 0)) {
                    shouldRedraw = true;
                }
            }
            return shouldRedraw;
        }

        /**
         * Despite the name, x and y are deltas from the current offset, as scrollBy2 and
         * propagateToLinks show; links are touched only when this constraint's own offset changed.
         */
        protected final boolean scrollTo(final int x, final int y) {
            final int originalX = scrollX;
            final int originalY = scrollY;
            boolean shouldPost = updateOffset(x, y);
            if (shouldPost) {
                shouldPost = propagateToLinks(scrollX - originalX, scrollY - originalY)
                        || shouldPost;
            }
            return shouldPost;
        }
        /**
         * Takes an absolute target and converts it to a delta; with scrollX at 100, a target x of
         * 250 becomes a delta of 150.
         */
        public final boolean scrollBy2(final int x, final int y){
            final int originalX = scrollX;
            final int originalY = scrollY;
            
            boolean shouldPost = updateOffset(x - scrollX, y - scrollY);
            if (shouldPost){
                shouldPost = propagateToLinks(scrollX - originalX, scrollY - originalY)
                        || shouldPost;
            }
            return shouldPost;
        }
                                
        private boolean updateOffset(final int x, final int y) {
            int originalX = scrollX;
            int originalY = scrollY;
            scrollX = constrainX(x);
            scrollY = constrainY(y);
            // Reports whether either offset actually changed; that result decides both redraw and
            // propagation.
            return (scrollX != originalX || scrollY != originalY);
        }
    }
}

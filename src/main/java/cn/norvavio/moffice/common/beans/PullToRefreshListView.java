/*
 * A ViewGroup holding a ListView and a header laid out just above its own top edge.
 * dispatchTouchEvent turns downward drags, made while the list is at its first item, into
 * pullOffset, and dispatchDraw shifts the children down by that amount so the header comes into
 * view. On release past the header's height startRefresh calls the refresh listener, then queues a
 * finish check and a timeout on this view's thread; whichever runs first while the state is still
 * refreshing calls back and goes through resetHeader to idle. The scroll listener wrapper keeps
 * the list at its first item for as long as a refresh runs.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.norvavio.moffice_eng.R;

/**
 * A ListView with a header laid out just above it. Pulling down while the list is at its top
 * draws the list shifted by the pull, which brings the header into view; a release past the
 * header's height asks the refresh listener to refresh. State 0 is idle, 1 pulled past the header
 * and 2 refreshing; each change goes to the state listener.
 */
public class PullToRefreshListView extends ViewGroup {

    public interface OnRefreshListener {
        /** Starts a refresh; false when there is nothing to refresh from. */
        boolean onRefresh();

        /** The refresh did not finish in time. */
        void onRefreshTimeout();

        /** Runs once the work the refresh queued on this view's thread is done. */
        void onRefreshFinished();
    }

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * In milliseconds; after 30 s of refreshing timeoutTask reports a timeout and resets the
     * header.
     */
    private static final long REFRESH_TIMEOUT = 30000;

    /**
     * The arrow turns by 180 degrees about its centre in 250 ms and, through fillAfter, stays
     * turned; flipUp runs when the pull passes the header's height and flipDown when it falls back
     * below it.
     */
    private final RotateAnimation flipDownAnimation;
    private final RotateAnimation flipUpAnimation;
    /**
     * Taken from the header's measured height in each onLayout; zero before the first layout.
     */
    private int headerHeight;
    private final ImageView headerArrow;
    private final TextView headerText;
    private final View headerView;
    private final ProgressBar progressBar;
    private final TextView lastUpdatedText;
    private final ListView listView;
    /**
     * How far, in pixels, the children are drawn shifted down; zero hides the header.
     */
    private float pullOffset;
    /**
     * The y of the last down or move event, for the distance the next move adds.
     */
    private float lastTouchY;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * One of 0, 1 or 2; changed only through setState.
     */
    private int state;
    private boolean canPull = true;
    private OnRefreshListener refreshListener;
    private OnStateChangeListener stateChangeListener;
    /**
     * Acts only while still refreshing, since the finish check or resetRefreshState may have ended
     * the refresh first.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (state == 2) {
                if (refreshListener != null) {
                    refreshListener.onRefreshTimeout();
                }
                resetHeader(false);
            }
        }
    };

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is built from this view's own attributes, so XML settings meant for the list
        // reach it.
        listView = new ListView(context, attrs);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Installed with no further listener so the refreshing rule holds even when no scroll
        // listener is set.
        listView.setOnScrollListener(new KeepTopWhileRefreshing(null));

        flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        // Inflated against this view for its layout params but not attached, then added by addView
        // below.
        headerView = LayoutInflater.from(context).inflate(R.layout.documents_filebrowser_pulltorefresh_header, this, false);
        headerText = (TextView) headerView.findViewById(R.id.fb_pulltorefresh_text);
        headerArrow = (ImageView) headerView.findViewById(R.id.fb_pulltorefresh_image);
        progressBar = (ProgressBar) headerView.findViewById(R.id.fb_pulltorefresh_progress);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.fb_pulltorefresh_updated_at);
        headerArrow.setMinimumHeight(50);
        lastUpdatedText.setText(dateFormat.format(new Date()));
        addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** While a refresh runs, any scroll snaps back to the first item, under the header. */
    private final class KeepTopWhileRefreshing implements AbsListView.OnScrollListener {
        private final AbsListView.OnScrollListener next;

        KeepTopWhileRefreshing(AbsListView.OnScrollListener next) {
            this.next = next;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (state == 2) {
                // Runs on every scroll callback while refreshing, pulling the list back to the top
                // however it was moved.
                view.setSelection(0);
            }
            if (next != null) {
                next.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (next != null) {
                next.onScrollStateChanged(view, scrollState);
            }
        }
    }

    private void setState(int newState) {
        // Setting the same state again does not call the listener.
        if (state != newState) {
            state = newState;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(newState);
            }
        }
    }

    /** Back to the idle header; the time of the last update changes only when data came in. */
    final void resetHeader(boolean dataUpdated) {
        // A queued timeout must not fire against a refresh that has already ended.
        removeCallbacks(timeoutTask);
        if (dataUpdated) {
            lastUpdatedText.setText(dateFormat.format(new Date()));
        }
        pullOffset = 0;
        setState(0);
        headerText.setText(R.string.fb_pulldown_can_update);
        headerArrow.setImageResource(R.drawable.documents_pulltorefresh_arrow);
        headerArrow.clearAnimation();
        headerArrow.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        invalidate();
    }

    /** Ends a refresh shown by the header, as when the list is filled anew. */
    public void resetRefreshState() {
        // Nothing to do when idle and not pulled; the update time changes only if a refresh was
        // running.
        if (state != 0 || pullOffset != 0) {
            resetHeader(state == 2);
        }
    }

    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
        // Turning pulling off also ends any pull or refresh in progress.
        if (!canPull) {
            resetRefreshState();
        }
    }

    private void startRefresh() {
        // Holds the children down by exactly the header's height, so the whole header stays in
        // view while refreshing.
        pullOffset = headerHeight;
        listView.setSelection(0);
        // Without a listener there is nothing to refresh, so the header returns to idle at once.
        if (refreshListener == null) {
            resetHeader(false);
            return;
        }
        setState(2);
        headerArrow.setVisibility(View.GONE);
        // resetHeader sets the arrow image again, so clearing it here is undone when the refresh
        // ends.
        headerArrow.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        headerText.setText(R.string.fb_loading);
        // A false answer ends the refresh at once without touching the update time.
        if (!refreshListener.onRefresh()) {
            resetHeader(false);
            return;
        }
        postDelayed(timeoutTask, REFRESH_TIMEOUT);
        // queued after the work onRefresh posted, so it sees its result
        post(new Runnable() {
            @Override
            public void run() {
                // Skipped if the timeout or resetRefreshState already ended the refresh; otherwise
                // the finish call comes first and then the update time is set.
                if (state == 2) {
                    refreshListener.onRefreshFinished();
                    resetHeader(true);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pullOffset > 0) {
            // The header's background fills the band the pull opens: with pullOffset 60 the
            // rectangle from y 0 to 60.
            Drawable background = headerView.getBackground();
            if (background != null) {
                canvas.save();
                canvas.clipRect(0, 0, getWidth(), pullOffset);
                background.draw(canvas);
                canvas.restore();
            }
            // the header sits above the top edge; shifting the children down reveals it
            canvas.translate(0, pullOffset);
            super.dispatchDraw(canvas);
            // Undone after the children draw so later drawing on this canvas is not shifted.
            canvas.translate(0, -pullOffset);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Kept from before the switch, which may change pullOffset, because the children are still
        // drawn with the old shift while this event is handled.
        float offset = pullOffset;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release during a refresh changes nothing; the list stays held at the header's
                // height.
                if (state != 2) {
                    // With a header 80 px tall a release at 90 starts a refresh and one at 70
                    // snaps back to idle; pullOffset must be strictly greater.
                    if (canPull && pullOffset > headerHeight) {
                        startRefresh();
                    } else {
                        pullOffset = 0;
                        setState(0);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // At the top means the first item is visible and its top is not above the list's;
                // an empty list counts as at the top.
                boolean atTop = listView.getFirstVisiblePosition() == 0
                        && (listView.getChildCount() <= 0 || listView.getChildAt(0).getTop() >= 0);
                if (canPull && atTop && state != 2) {
                    // damped: 100 px of finger travel pulls the header 70 px
                    pullOffset = Math.max(0, pullOffset + (ev.getY() - lastTouchY) * 0.7f);
                    if (pullOffset > 0) {
                        if (pullOffset > headerHeight) {
                            // Only the first crossing flips the arrow; further movement past the
                            // height changes nothing.
                            if (state == 0) {
                                setState(1);
                                headerText.setText(R.string.fb_release_can_update);
                                headerArrow.clearAnimation();
                                headerArrow.startAnimation(flipUpAnimation);
                            }
                        } else if (state == 1) {
                            setState(0);
                            headerText.setText(R.string.fb_pulldown_can_update);
                            headerArrow.clearAnimation();
                            headerArrow.startAnimation(flipDownAnimation);
                        }
                        // Keeps the list on its first item so the drag pulls the header rather
                        // than scrolling the list.
                        listView.setSelection(0);
                    }
                    invalidate();
                }
                // Updated on every move, even when not pulling, so a pull starts from where the
                // finger was when the list reached its top.
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state != 2) {
                    // A cancelled gesture drops the pull, but a refresh that has started keeps
                    // running.
                    resetHeader(false);
                }
                invalidate();
                break;
            default:
                break;
        }
        // children are drawn shifted by the pull, so the touch is shifted back to match
        ev.setLocation(ev.getX(), ev.getY() - offset);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        headerHeight = headerView.getMeasuredHeight();
        // The header sits entirely above y 0, outside the visible area until dispatchDraw shifts
        // the drawing down.
        headerView.layout(0, -headerHeight, width, 0);
        listView.layout(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, so headerView has a height when onLayout reads it.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        // The field is only assigned after the superclass constructor returns, so a call made
        // while that constructor runs finds it null.
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(enabled);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    /** Takes the view out of the footers; a view that is not one is ignored. */
    public void removeFooter(View view) {
        // A null view is skipped before it reaches the list.
        if (view != null) {
            listView.removeFooterView(view);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The new listener is wrapped rather than set directly, so the list still snaps to the top
        // while refreshing.
        listView.setOnScrollListener(new KeepTopWhileRefreshing(listener));
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void setSelectionFromTop(int position, int offset) {
        listView.setSelectionFromTop(position, offset);
    }
}

package cn.norvavio.moffice.documentmanager.phone.history.view.historyrecordlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that refreshes when it is pulled down from its top: a spinner row above the items shows
 * while the refresh runs, until onRefreshComplete. Subclasses can pin a section title over the
 * top of the list (setPinnedHeaderView), laid out from getPinnedState and bindPinnedHeader.
 */
public class HistoryRecordPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the user pulled the list to refresh it, or performRefresh asked for it. */
    public interface OnRefreshListener {
        void onLoadRecords();
    }

    /** Pinned title states: hidden, shown at the top, pushed up by the next section. */
    protected static final int PINNED_GONE = 0;
    protected static final int PINNED_VISIBLE = 1;
    protected static final int PINNED_PUSHED_UP = 2;

    private OnRefreshListener refreshListener;
    private final ProgressBar refreshIndicator;
    private boolean refreshing;
    private float pullStartY = -1;
    private final int pullThreshold;

    private View pinnedHeader;
    private boolean pinnedHeaderVisible;

    public HistoryRecordPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        FrameLayout indicatorRow = new FrameLayout(context);
        refreshIndicator = new ProgressBar(context);
        refreshIndicator.setIndeterminate(true);
        refreshIndicator.setVisibility(View.GONE);
        indicatorRow.addView(refreshIndicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        addHeaderView(indicatorRow, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    /** Shows the spinner and asks the listener for a refresh, as a pull would. */
    public void performRefresh() {
        if (refreshListener == null || refreshing) {
            return;
        }
        setSelection(0);
        setRefreshState(true);
        refreshListener.onLoadRecords();
    }

    public void onRefreshComplete() {
        setRefreshState(false);
    }

    protected final boolean isRefreshing() {
        return refreshing;
    }

    protected final void setRefreshState(boolean refreshing) {
        this.refreshing = refreshing;
        refreshIndicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /** Whether a pull from the top starts a refresh now. */
    protected boolean canPullToRefresh() {
        return refreshListener != null;
    }

    /** Runs the refresh a completed pull asked for. */
    protected void onPulledToRefresh() {
        performRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0 && getFirstVisiblePosition() == 0) {
                    pullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullStartY >= 0 && ev.getY() - pullStartY > pullThreshold && !refreshing && canPullToRefresh()) {
                    onPulledToRefresh();
                }
                pullStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        if (pinnedHeader != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /** The pinned title state for an adapter position; no title is pinned by default. */
    protected int getPinnedState(int position) {
        return PINNED_GONE;
    }

    /** Fills the pinned title for an adapter position. */
    protected void bindPinnedHeader(View header, int position) {
    }

    private void configurePinnedHeader(int firstVisible) {
        if (pinnedHeader == null) {
            return;
        }
        int position = firstVisible - getHeaderViewsCount();
        switch (getPinnedState(position)) {
            case PINNED_VISIBLE:
                bindPinnedHeader(pinnedHeader, position);
                if (pinnedHeader.getTop() != 0) {
                    pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
                }
                pinnedHeaderVisible = true;
                break;
            case PINNED_PUSHED_UP:
                bindPinnedHeader(pinnedHeader, position);
                View first = getChildAt(0);
                int height = pinnedHeader.getMeasuredHeight();
                int top = first != null && first.getBottom() < height ? first.getBottom() - height : 0;
                pinnedHeader.layout(0, top, pinnedHeader.getMeasuredWidth(), top + height);
                pinnedHeaderVisible = true;
                break;
            default:
                pinnedHeaderVisible = false;
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
            configurePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configurePinnedHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

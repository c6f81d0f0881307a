package cn.norvavio.moffice.documentmanager.roaming.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import cn.norvavio.moffice.documentmanager.phone.history.view.historyrecordlistview.HistoryRecordPullToRefreshListView;

/**
 * The roaming record list: pulling it down from the top refreshes it, and scrolling to its end
 * loads more records, each while enabled. stopLoading ends both.
 */
public class XListView extends HistoryRecordPullToRefreshListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener listener;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;
    private boolean loadingMore;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
    }

    /** Shows or hides the refreshing row without asking for a refresh. */
    public void setRefreshing(boolean refreshing) {
        setRefreshState(refreshing);
    }

    /** Scrolls to the top, then refreshes once the scroll of the given duration is over. */
    public void startRefresh(int durationMillis) {
        scrollToTop(durationMillis);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onPulledToRefresh();
            }
        }, durationMillis);
    }

    public void scrollToTop(int durationMillis) {
        smoothScrollToPositionFromTop(0, 0, durationMillis);
    }

    public void stopLoading() {
        setRefreshState(false);
        loadingMore = false;
    }

    @Override
    protected boolean canPullToRefresh() {
        return pullRefreshEnabled && listener != null;
    }

    @Override
    protected void onPulledToRefresh() {
        if (listener != null && !isRefreshing()) {
            setRefreshState(true);
            listener.onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (pullLoadEnabled && !loadingMore && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}

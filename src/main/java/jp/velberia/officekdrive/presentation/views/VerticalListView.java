/*
 * List view whose touches and scrolling drive the Presentation's timer for hiding the list.
 * bindAdapter installs one HorizontalListAdapter as both the row source and the item-click
 * listener, and registers this view for scroll callbacks. setSelectedPosition and configuration
 * changes then refresh that adapter. The adapter is null until bindAdapter runs, so those
 * refreshes do nothing before then.
 */
package jp.velberia.officekdrive.presentation.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import jp.velberia.officekdrive.presentation.Presentation;

public class VerticalListView extends ListView implements AbsListView.OnScrollListener {
    private Handler handler = new ListScrollHandler(this);
    private Presentation presentation;
    private HorizontalListAdapter adapter;

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        presentation = (Presentation) context;
    }

    private void commit() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void bindAdapter(HorizontalListAdapter adapter) {
        this.adapter = adapter;
        setAdapter(this.adapter);
        setOnItemClickListener(this.adapter);
        setOnScrollListener(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        commit();
    }

    @SuppressWarnings("unused")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    @SuppressWarnings("unused")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // When scrolling comes to rest, message -1 is posted to the ListScrollHandler. Every
            // scroll state change, idle or not, restarts the hide delay.
            handler.sendEmptyMessage(-1);
        }

        presentation.scheduleListHide(Presentation.slideDelay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Integer.MAX_VALUE keeps the list up while touched; ACTION_UP or ACTION_CANCEL
                // restores the normal delay.
                presentation.scheduleListHide(Integer.MAX_VALUE);
                // Touching the list also hides the Presentation's bars.
                presentation.hideBars();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                presentation.scheduleListHide(Presentation.slideDelay);
                break;
        }
        // The superclass still handles the event, so scrolling and item clicks work as usual.
        return super.onTouchEvent(ev);
    }

    public void setSelectedPosition(int pos) {
        if (adapter != null) {
            // The adapter learns the selection before it is notified, so rebound rows show it.
            // setSelection then brings that row into view.
            adapter.setSelectedItem(pos);
            commit();
            setSelection(pos);
        }
    }
}

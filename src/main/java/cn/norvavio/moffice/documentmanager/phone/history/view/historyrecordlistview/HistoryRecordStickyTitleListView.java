package cn.norvavio.moffice.documentmanager.phone.history.view.historyrecordlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * The history list: pulls to refresh, and keeps the title of the section at the top pinned over
 * the list, as its adapter says.
 */
public class HistoryRecordStickyTitleListView extends HistoryRecordPullToRefreshListView {

    /** The adapter tells the state of the pinned title for each position and fills it. */
    public interface StickyTitleAdapter {
        /** 0 hides the title, 1 shows it at the top, 2 lets the next section push it up. */
        int getStickyTitleState(int position);

        void populateStickyTitle(View convertView, int position);
    }

    public HistoryRecordStickyTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private StickyTitleAdapter stickyAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof StickyTitleAdapter ? (StickyTitleAdapter) adapter : null;
    }

    @Override
    protected int getPinnedState(int position) {
        StickyTitleAdapter adapter = stickyAdapter();
        return adapter == null ? PINNED_GONE : adapter.getStickyTitleState(position);
    }

    @Override
    protected void bindPinnedHeader(View header, int position) {
        StickyTitleAdapter adapter = stickyAdapter();
        if (adapter != null) {
            adapter.populateStickyTitle(header, position);
        }
    }
}

package cn.norvavio.moffice.documentmanager.roaming.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * The roaming record list with the title of the section at the top pinned over it, as its
 * adapter says, and the record last opened highlighted.
 */
public class XStickyTitleListView extends XListView {

    public interface StickyTitleAdapter {
        /** 0 hides the title, 1 shows it at the top, 2 lets the next section push it up. */
        int getStickyType(int position);

        void updateStickyTitle(View view, int position);
    }

    public XStickyTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    private ListAdapter innerAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Override
    protected int getPinnedState(int position) {
        ListAdapter adapter = innerAdapter();
        return adapter instanceof StickyTitleAdapter ? ((StickyTitleAdapter) adapter).getStickyType(position) : PINNED_GONE;
    }

    @Override
    protected void bindPinnedHeader(View header, int position) {
        ListAdapter adapter = innerAdapter();
        if (adapter instanceof StickyTitleAdapter) {
            ((StickyTitleAdapter) adapter).updateStickyTitle(header, position);
        }
    }

    /** Marks the row of the given item as the chosen one; an item not in the list clears it. */
    public void setFileItemHighlight(Object item) {
        ListAdapter adapter = innerAdapter();
        clearChoices();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) == item) {
                    setItemChecked(i + getHeaderViewsCount(), true);
                    break;
                }
            }
        }
        invalidateViews();
    }
}

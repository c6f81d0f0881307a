/*
 * Feeds a list view with the entries of a bookmark store, newest first: list position 0 maps to
 * the store's last index. Each row is given that store index as its item id, so actions from a row
 * address the store directly and not the list. Rows are created with the listener as their
 * callback. The listener also tells each row, when it is bound, whether to show in edit mode.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.norvavio.moffice.pdf.bookmark.BookMarkItemView;

public final class BookmarkAdapter extends BaseAdapter
{
    public BookmarkAdapter(BookmarkStore bookmarkstore, BookmarkItemListener bookmarkitemlistener)
    {
        bookmarks = bookmarkstore;
        itemListener = bookmarkitemlistener;
    }

    @Override
    public final int getCount()
    {
        return this.bookmarks.size();
    }

    // 列表按倒序显示书签
    @Override
    public final Object getItem(int i)
    {
        return this.bookmarks.get(-1 + this.bookmarks.size() - i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Same mapping as getItem: with 4 bookmarks, row 0 gets id 3 and row 3 gets id 0.
        return -1 + this.bookmarks.size() - i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null) {
            // Rows are built once and then reused; each new row gets the listener so its callbacks
            // reach the owner of this adapter.
            view = new BookMarkItemView(viewgroup.getContext(), itemListener);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int j = -1 + bookmarks.size() - i;
        BookmarkEntry bookmarkentry = bookmarks.get(j);
        BookMarkItemView itemView = (BookMarkItemView) view;
        // Row changes are made between beginUpdate and endUpdate; setItemId receives the store
        // index j rather than the list position i.
        itemView.beginUpdate();
        itemView.setItemId(j);
        itemView.setText(bookmarkentry.description);
        itemView.setEdit(itemListener.isEditing());
        itemView.endUpdate();
        return view;
    }

    private BookmarkStore bookmarks;
    private BookmarkItemListener itemListener;

    /**
     * Row callback plus the edit-mode query that getView reads for every row it binds.
     */
    public static interface BookmarkItemListener extends BookMarkItemView.Callback
    {

        public abstract boolean isEditing();
    }
}

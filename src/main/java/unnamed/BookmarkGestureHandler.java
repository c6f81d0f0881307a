/*
 * Connects a bookmark adapter to a container in one of two ways. An AdapterView gets the adapter
 * and an item-click listener directly; any other ViewGroup is filled by hand through fill, which
 * runs again whenever the adapter reports changed data. Both paths end in open, which passes the
 * adapter's item id for the tapped position to openBookmark unless the listener reports editing.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Fills the bookmark list from its adapter, again on each change of the data, and turns a tap
 * on a row into opening that bookmark, unless the panel is in edit mode.
 */
public final class BookmarkGestureHandler {

    public interface GestureListener {
        boolean isEditing();

        void openBookmark(int index);
    }

    private final BookmarkAdapter adapter;
    private final ViewGroup listView;
    private final GestureListener listener;

    public BookmarkGestureHandler(BookmarkAdapter adapter, ViewGroup listView, GestureListener listener) {
        this.adapter = adapter;
        this.listView = listView;
        this.listener = listener;
        if (listView instanceof AdapterView) {
            @SuppressWarnings("unchecked")
            AdapterView<ListAdapter> list = (AdapterView<ListAdapter>) listView;
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    open(position);
                }
            });
        } else {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    fill();
                }
            });
            fill();
        }
    }

    private void open(int position) {
        // The count check ignores a tap on a position the adapter no longer has, such as one left
        // over from before the list shrank.
        if (!listener.isEditing() && position < adapter.getCount()) {
            // The item id is the store index; the list shows the store newest first.
            listener.openBookmark((int) adapter.getItemId(position));
        }
    }

    private void fill() {
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each existing child is offered to getView for reuse; the old view is replaced at the
            // same index only when a different view comes back, so the row order is kept.
            View old = i < listView.getChildCount() ? listView.getChildAt(i) : null;
            View row = adapter.getView(i, old, listView);
            if (row != old) {
                if (old != null) listView.removeViewAt(i);
                listView.addView(row, i);
            }
            // The click listener is set again on every fill because a reused row may now stand at
            // a different position.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    open(position);
                }
            });
        }
        // Removes surplus children from the end; with 5 children and a count of 3, index 3 is
        // removed twice.
        while (listView.getChildCount() > count) {
            listView.removeViewAt(count);
        }
    }
}

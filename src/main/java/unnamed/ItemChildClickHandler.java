/*
 * Forwards remove-button clicks to OnItemChildClickListener with the clicked view and the item at
 * the button's position tag, skipping a null callback, a missing tag or a position no longer below
 * the adapter count.
 */
package unnamed;

import android.view.View;

final class ItemChildClickHandler implements View.OnClickListener {
    final DocumentListAdapter adapter;
    final DocumentListAdapter.OnItemChildClickListener callback;

    ItemChildClickHandler(DocumentListAdapter adapter, DocumentListAdapter.OnItemChildClickListener callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            Integer index = (Integer)view.getTag();
            if (index != null && index < adapter.getCount()) {
                callback.onItemChildClick(view, adapter.getItem(index));
            }
        }
    }
}

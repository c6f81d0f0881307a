/*
 * Forwards file-row clicks to OnItemClickListener with the item and its position, read from the
 * row's Integer tag. Clicks pass only while the adapter's fileItemClickable flag is true, and a
 * null callback, a missing tag or an out-of-range position is dropped.
 */
package unnamed;

import android.view.View;

final class ItemClickHandler implements View.OnClickListener {
    final DocumentListAdapter adapter;
    final DocumentListAdapter.OnItemClickListener  callback;

    ItemClickHandler(DocumentListAdapter adapter, DocumentListAdapter.OnItemClickListener callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        if (null != callback) {
            if(adapter.fileItemClickable){
                Integer pos = (Integer) v.getTag();
                if (null != pos) {
                    if (pos < adapter.getCount()) {
                        callback.onItemClick(adapter.getItem(pos), pos);
                    }
                }
            }
        }
    }
}

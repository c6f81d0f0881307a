/*
 * Turns star toggle changes into OnItemCheckedListener calls by reading the toggle's Integer
 * position tag, set in getView, and passing the adapter's item at that position. A null callback,
 * a missing tag or a position no longer below the count is ignored.
 */
package unnamed;

import android.widget.CompoundButton;

final class ItemCheckedHandler implements CompoundButton.OnCheckedChangeListener {

   final DocumentListAdapter adapter;
   final DocumentListAdapter.OnItemCheckedListener callback;

   ItemCheckedHandler(DocumentListAdapter adapter, DocumentListAdapter.OnItemCheckedListener callback) {
      this.adapter = adapter;
      this.callback = callback;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (null == callback) {
         return;
      }

      Integer pos = (Integer) buttonView.getTag();
      if (null != pos) {
         if (pos < adapter.getCount()) {
            callback.onItemChecked(adapter.getItem(pos), isChecked);
         }
      }
   }
}

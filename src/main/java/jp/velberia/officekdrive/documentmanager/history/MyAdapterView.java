package jp.velberia.officekdrive.documentmanager.history;

import android.view.View;

/**
 * The listeners of the history gallery's items; each is told the item's view and its position.
 */
public final class MyAdapterView {
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnItemLongClickListener {
		/** True when the long press was used up. */
		boolean onItemLongClick(View view, int position);
	}

	public interface OnItemSelectedListener {
		/** -1 when nothing is selected. */
		void onItemSelected(int position);
	}

	private MyAdapterView() {
	}
}

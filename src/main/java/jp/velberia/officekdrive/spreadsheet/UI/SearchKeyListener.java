/*
 * Handles keys for one SearchView.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the search box searches forward when it holds text. */
final class SearchKeyListener implements View.OnKeyListener {
	private final SearchView view;

	SearchKeyListener(SearchView view) {
		this.view = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP && !view.searching
				&& view.searchInput.getText().length() > 0) {
			SearchView.startSearch(view, true);
		}
		// Both Enter down and up are consumed, so the box never acts on Enter itself; only the up,
		// with no search running, starts one.
		return true;
	}
}

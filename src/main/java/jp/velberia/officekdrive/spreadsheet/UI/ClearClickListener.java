/*
 * Click handler bound to one SearchView; setting empty text also notifies any TextWatcher attached
 * to the search box.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.view.View;

/** Empties the search box. */
final class ClearClickListener implements View.OnClickListener {
	private final SearchView view;

	ClearClickListener(SearchView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.searchInput.setText("");
	}
}

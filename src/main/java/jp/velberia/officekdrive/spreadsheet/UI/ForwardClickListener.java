package jp.velberia.officekdrive.spreadsheet.UI;

import android.view.View;

/** Searches forward from the active cell, unless a search is running. */
final class ForwardClickListener implements View.OnClickListener {
	private final SearchView view;

	ForwardClickListener(SearchView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!view.searching) {
			SearchView.startSearch(view, true);
		}
	}
}

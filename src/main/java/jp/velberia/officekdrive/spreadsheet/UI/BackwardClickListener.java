package jp.velberia.officekdrive.spreadsheet.UI;

import android.view.View;

/** Searches backward from the active cell, unless a search is running. */
final class BackwardClickListener implements View.OnClickListener {
	private final SearchView view;

	BackwardClickListener(SearchView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!view.searching) {
			SearchView.startSearch(view, false);
		}
	}
}

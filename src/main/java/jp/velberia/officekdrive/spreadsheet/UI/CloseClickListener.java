package jp.velberia.officekdrive.spreadsheet.UI;

import android.view.View;

import jp.velberia.officekdrive.spreadsheet.view.ModeController;

/** Closes the search bar: the screen leaves its search mode. */
final class CloseClickListener implements View.OnClickListener {
	private final SearchView view;

	CloseClickListener(SearchView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.spreadsheet.modeController.setMode(ModeController.NORMAL);
	}
}

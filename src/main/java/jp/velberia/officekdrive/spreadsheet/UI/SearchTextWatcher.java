/*
 * Watches one SearchView's box; only afterTextChanged acts, reading the whole final text so the
 * button states match it after any edit.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the search buttons, and shows the clear button, while the search box holds text.
 */
final class SearchTextWatcher implements TextWatcher {
	private final SearchView view;

	SearchTextWatcher(SearchView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		boolean hasText = text.length() > 0;
		view.forwardButton.setEnabled(hasText);
		view.backwardButton.setEnabled(hasText);
		// GONE rather than INVISIBLE frees the clear button's space while the box is empty.
		view.clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
	}
}

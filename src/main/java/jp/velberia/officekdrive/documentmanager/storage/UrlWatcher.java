package jp.velberia.officekdrive.documentmanager.storage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches both fields of the add-storage dialog: its add button is enabled only while a name is
 * typed and the address holds more than its scheme.
 */
final class UrlWatcher implements TextWatcher {
	private final Storage storage;

	UrlWatcher(Storage storage) {
		this.storage = storage;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		String name = storage.nameEdit.getText().toString().trim();
		String url = storage.urlEdit.getText().toString().trim();
		int scheme = url.indexOf("://");
		storage.addDialogButton.setEnabled(name.length() > 0 && url.length() > scheme + 3);
	}
}

package jp.velberia.officekdrive.documentmanager.storage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the storage name free of the characters Storage.isValidText rejects: one typed or pasted
 * into the name field is taken out again.
 */
final class NameWatcher implements TextWatcher {
	private static final String REJECTED = "'\"\\\b\t\n\f";

	private final Storage storage;

	NameWatcher(Storage storage) {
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
		if (Storage.isValidText(text.toString())) {
			return;
		}
		for (int i = text.length() - 1; i >= 0; i--) {
			if (i < text.length() && REJECTED.indexOf(text.charAt(i)) >= 0) {
				text.delete(i, i + 1);
			}
		}
	}
}

package jp.velberia.officekdrive.presentation;

import android.text.Editable;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

/**
 * Input connection of PptEditText: the keyboard edits the field's own text, so the field's
 * TextWatcher sees every change.
 */
final class PptInputConnection extends BaseInputConnection {
	private final EditText editText;

	PptInputConnection(EditText editText) {
		super(editText, true);
		this.editText = editText;
	}

	@Override
	public Editable getEditable() {
		return editText.getEditableText();
	}
}

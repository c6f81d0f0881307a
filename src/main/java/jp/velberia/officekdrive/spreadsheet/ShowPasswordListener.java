/*
 * Switches the password field between masked and plain text as the dialog's show-password check
 * box changes.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
	private Spreadsheet spreadsheet;
	private EditText input;

	ShowPasswordListener(Spreadsheet spreadsheet, EditText input) {
		this.spreadsheet = spreadsheet;
		this.input = input;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the password as visible text; unchecked masks it again.
		if (isChecked) {
			// setInputType replaces the whole type, so TYPE_CLASS_TEXT is set again in both
			// branches along with the variation.
			input.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			input.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}

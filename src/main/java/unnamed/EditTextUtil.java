package unnamed;

import android.widget.EditText;

/* EditText support methods */

public final class EditTextUtil
{
	/**
	 * Checks whether given EditText view has no characters.
	 *
	 * @param text  EditText view to check
	 * @return True when EditText is empty
	 */

	public static boolean isEmpty(EditText text) {
		// Counts characters only, so text made up of spaces is not empty.
		return text.getText().length() == 0;
	}
}

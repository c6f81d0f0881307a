package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice_eng.R;

/**
 * The f(x) key's list of the functions a formula can call (the string array the formula bar's
 * suggestions also come from); the one picked goes into the formula bar at the caret.
 */
public final class FunctionWizardDialog {
	private static final int FUNCTION_NAMES = R.array.et_function_name_list_all;

	private final ActivityController activity;
	private AlertDialog dialog;

	public FunctionWizardDialog(ActivityController activity) {
		this.activity = activity;
	}

	public void show() {
		if (dialog == null) {
			final String[] names = activity.getResources().getStringArray(FUNCTION_NAMES);
			dialog = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					if (ActivityRef.formulaBar != null) {
						ActivityRef.formulaBar.insertFunction(names[which]);
					}
				}
			}).create();
		}
		dialog.show();
	}
}

package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.view.FormulaBar;
import cn.norvavio.moffice_eng.R;

/**
 * Builds, for each layout the spreadsheet activity sets, the editor parts that are more than a
 * view of the layout: the formula bar over the layout's formula field, when the layout holds one.
 * When the activity goes, the formula bar's popups are closed and it is let go.
 */
public final class Initializer implements AutoDestroy.Destroyable {
	/** The formula bar's text field; FormulaBar looks it up under the same id. */
	private static final int FORMULA_FIELD = R.id.documents_officetool_item_btn;
	/** The in-app keyboard, which the formula bar shows and hides as its own container. */
	private static final int KEYBOARD = R.id.et_autofilter_custom_dialog_radio1;

	public Initializer(Activity activity) {
		View field = activity.findViewById(FORMULA_FIELD);
		if (field != null && field.getParent() instanceof LinearLayout) {
			ActivityRef.formulaBar = new FormulaBar(activity.findViewById(KEYBOARD), (LinearLayout) field.getParent());
		}
	}

	@Override
	public void onDestroy() {
		if (ActivityRef.formulaBar != null) {
			ActivityRef.formulaBar.dismissAllPopups();
			ActivityRef.formulaBar = null;
		}
	}
}

package cn.norvavio.moffice.spreadsheet.baseframe;

import android.view.View;

import java.util.HashMap;
import java.util.Map;


import unnamed.ActionTopBarPresenter;

/**
 * Base of the editor activities: the top bar's presenter, and the editor's buttons, each bound to
 * the action its click runs. The activity is every bound button's click listener and hands the
 * click on through runButtonAction.
 */
public abstract class EvBaseEditorActivity extends EvBaseViewerActivity {
	protected final ActionTopBarPresenter topBarPresenter = new ActionTopBarPresenter();

	private final Map<View, View.OnClickListener> buttonActions = new HashMap<View, View.OnClickListener>();

	/** Binds the editor's top bar to topBarPresenter. */
	public abstract void initPresenter();

	/** Binds a button whose click the activity handles itself. */
	protected final void bindButton(View button) {
		if (button != null) {
			button.setOnClickListener(this);
		}
	}

	/** Binds a button to the action its click runs; a new layout's buttons replace the old ones. */
	protected final void bindButton(View button, View.OnClickListener action) {
		if (button == null) {
			return;
		}
		buttonActions.put(button, action);
		button.setOnClickListener(this);
	}

	/** Runs the action bound to the clicked button, if any. */
	protected final void runButtonAction(View button) {
		View.OnClickListener action = buttonActions.get(button);
		if (action != null) {
			action.onClick(button);
		}
	}

	/** Lets go of the bound buttons, so that a rebuilt layout binds its own. */
	protected final void clearButtonActions() {
		buttonActions.clear();
	}

	@Override
	protected void onDestroy() {
		buttonActions.clear();
		super.onDestroy();
	}
}

package unnamed;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import jp.velberia.officekdrive.spreadsheet.Spreadsheet;

/**
 * Routes the spreadsheet screen's button clicks to their actions: a bound view's clicks and long
 * clicks go to the screen, which hands them back here. Clicks wait while the screen loads.
 */
public final class ClickRouter {
	private Spreadsheet owner;
	private final HashMap<View, ActionBinder.Action> actions = new HashMap<View, ActionBinder.Action>();

	public ClickRouter(Spreadsheet owner) {
		this.owner = owner;
	}

	public void bind(View view, ActionBinder.Action action) {
		actions.put(view, action);
		view.setOnClickListener(owner);
		view.setOnLongClickListener(owner);
	}

	public void dispatchClick(View view) {
		ActionBinder.Action action = actions.get(view);
		if (action != null && owner != null && owner.isInputReady()) {
			action.perform(view);
		}
	}

	/** A long click shows what the button does, when it says so. */
	public void dispatchLongClick(View view) {
		if (actions.containsKey(view) && view.getContentDescription() != null && owner != null) {
			Toast.makeText(owner, view.getContentDescription(), Toast.LENGTH_SHORT).show();
		}
	}

	public void onDestroy() {
		for (View view : actions.keySet()) {
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
		}
		actions.clear();
		owner = null;
	}
}

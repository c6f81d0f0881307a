package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Presents an editor's top action bar: shows the bar it is given and, once the bar stands on the
 * screen, lets the editor start its hint timer.
 */
public final class ActionTopBarPresenter {
	/** The editor the bar belongs to. */
	public interface Editor {
		void hideHintAfterDelay();
	}

	private View bar;
	private Activity activity;
	private Editor editor;

	public void present(View topBar, Activity owner, final Editor listener) {
		this.bar = topBar;
		this.activity = owner;
		this.editor = listener;
		if (topBar == null) {
			return;
		}
		topBar.setVisibility(View.VISIBLE);
		topBar.post(new Runnable() {
			@Override
			public void run() {
				if (activity != null && !activity.isFinishing() && editor != null) {
					editor.hideHintAfterDelay();
				}
			}
		});
	}

	public View getBar() {
		return bar;
	}
}

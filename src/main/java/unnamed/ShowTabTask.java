package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

/**
 * Runs on the main thread and puts the tab back into layout.
 */
final class ShowTabTask extends UiTask {
	final FlyingTab tab;

	ShowTabTask(FlyingTab tab) {
		this.tab = tab;
	}

	@Override
	public void runTask(Object... params) {
		tab.setVisibility(View.VISIBLE);
	}
}

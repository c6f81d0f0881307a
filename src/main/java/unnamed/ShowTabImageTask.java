package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

/**
 * Runs on the main thread and shows the tab's own image again.
 */
final class ShowTabImageTask extends UiTask {
	final FlyingTab tab;

	ShowTabImageTask(FlyingTab tab) {
		this.tab = tab;
	}

	@Override
	public void runTask(Object... params) {
		tab.getHost().getAdapter().getTabImage(tab.getIndex()).setVisibility(View.VISIBLE);
	}
}

/*
 * Main-thread task that hides the image of the tab one index before the given tab, through the
 * host's adapter.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

final class HidePreviousTabImageTask extends UiTask {
	final FlyingTab tab;

	HidePreviousTabImageTask(FlyingTab tab) {
		this.tab = tab;
	}

	@Override
	public void runTask(Object... params) {
		tab.getHost().getAdapter().getTabImage(tab.getIndex() - 1).setVisibility(View.INVISIBLE);
	}
}

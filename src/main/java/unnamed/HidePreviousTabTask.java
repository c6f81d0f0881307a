/*
 * Main-thread task that sets the given tab GONE, so it leaves the layout and takes no space.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

final class HidePreviousTabTask extends UiTask {
	final FlyingTab tab;

	HidePreviousTabTask(FlyingTab tab) {
		this.tab = tab;
	}

	@Override
	public void runTask(Object... params) {
		tab.setVisibility(View.GONE);
	}
}

/*
 * Main-thread task that sets the given tab GONE, removing it from layout.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

final class HideTabTask extends UiTask {
	final FlyingTab tab;

	HideTabTask(FlyingTab tab) {
		this.tab = tab;
	}

	@Override
	public void runTask(Object... params) {
		tab.setVisibility(View.GONE);
	}
}

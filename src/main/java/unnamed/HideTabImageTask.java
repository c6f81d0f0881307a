/*
 * Main-thread task that makes the given tab's own image invisible, keeping its layout space,
 * through the host's adapter.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

final class HideTabImageTask extends UiTask {
	final FlyingTab tab;

	HideTabImageTask(FlyingTab tab) {
		this.tab = tab;
	}

	@Override
	public void runTask(Object... params) {
		tab.getHost().getAdapter().getTabImage(tab.getIndex()).setVisibility(View.INVISIBLE);
	}
}

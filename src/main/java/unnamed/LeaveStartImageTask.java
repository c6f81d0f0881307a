package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;

/**
 * A tab leaving the start edge uncovers the one before it: that tab's image is shown again, so
 * the index must be at least 1.
 */
final class LeaveStartImageTask extends UiTask {
	final FlyingTab tab;

	LeaveStartImageTask(FlyingTab tab) {
		this.tab = tab;
	}

	@Override
	public void runTask(Object... params) {
		tab.getHost().getAdapter().getTabImage(tab.getIndex() - 1).setVisibility(View.VISIBLE);
	}
}

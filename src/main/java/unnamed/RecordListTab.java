/*
 * Roaming list page shown as the fifth entry of RecordTabPanel: its title, icon and selected icon
 * all come from index 4 of that class's arrays, its content is the list view's root, and back
 * presses and the static hooks do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class RecordListTab extends RoamingTabBase implements ExtendedListPagerAdapter.ExtendedPageItem {
	public RecordListTab(final Context context) {
		super(context);
	}

	public static void dispose() {
	}

	public static void preload() {
	}

	@Override
	public final int getPageId() {
		return RecordTabPanel.tabTitles[4];
	}

	@Override
	public final int getSubId() {
		return RecordTabPanel.tabIcons[4];
	}

	@Override
	public final int getSubIndex() {
		return RecordTabPanel.tabIconsSelected[4];
	}

	@Override
	public final View getContentView() {
		return getListView().getRootView();
	}

	@Override
	protected final void onBackPressed() {
	}
}

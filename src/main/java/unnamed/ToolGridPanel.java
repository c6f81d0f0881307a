/*
 * Picture tab panel with three layering and grouping items shown in a lazily built grid.
 * registerCommands maps each item's drawable id to an ImageAlignActions action on the host, so the
 * ids used in registerCommands and getContentView must stay paired. cacheChildViews is empty, so
 * update refreshes no wrappers.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

public final class ToolGridPanel extends BaseTabPanel implements PanelTabController.PanelTab {
	private List<MenuItem> items;
	private TextImageGrid gridView;

	public ToolGridPanel(Context context, PanelEnvironment host, PanelTabController panelHost) {
		super(context, host, panelHost);
	}

	public final int getPageId() {
		return R.string.et_picture;
	}

	@Override
	public final void registerCommands() {

		// Each drawable id registered here appears again as a menu item icon below; adding an item
		// needs both entries.
		host.registerAction(R.drawable.comp_common_layer3_move_top, new ImageAlignActions.MoveToTopAction());
		host.registerAction(R.drawable.comp_common_layer3_move_bottom, new ImageAlignActions.MoveToBottomAction());
	
		host.registerAction(R.drawable.comp_common_layer3_move_togroup, new ImageAlignActions.GroupAction());

	}


	@Override
	public final void cacheChildViews() {
	
	}

	@Override
	public final View getContentView() {
		// The grid is built once; a non-null grid is what makes isLoaded return true.
		if (gridView == null) {
			gridView = new TextImageGrid(mContext);
			
			TextImageGrid grid = gridView;
			if(items == null) {
				items = new ArrayList<MenuItem>();
				
				items.add(new MenuItem(R.string.public_framework_layer_where_top,
						R.drawable.comp_common_layer3_move_top, this));
				items.add(new MenuItem(R.string.public_framework_layer_where_bottom,
						R.drawable.comp_common_layer3_move_bottom, this));
				items.add(new MenuItem(R.string.public_framework_group,
						R.drawable.comp_common_layer3_move_togroup, this));
			}
			grid.setViews(items);
			
			// Sizes the grid from the two counts that computeAutoCounts works out for the current
			// items.
			int[] countArray = gridView.computeAutoCounts();
			gridView.setMinSize(countArray[0], countArray[1]);
		}

		return gridView;
	}

	@Override
	public final boolean isLoaded() {
		return gridView != null;
	}

	@Override
	public final boolean handleEvent(Object... args) {
		return false;
	}
}

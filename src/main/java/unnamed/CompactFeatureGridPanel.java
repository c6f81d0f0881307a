/*
 * Offers save as, share, print and file info in the feature-grid layout for a paged panel,
 * registering no commands itself. cacheChildViews looks cells up by the drawable resource ids
 * given to MenuItem and wraps save as, print and share in that order, which differs from grid
 * order. Before the grid is built it leaves the wrappers untouched.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

public final class CompactFeatureGridPanel extends AbstractFeatureGridPanel implements PanelTabController.PanelTab
{	
	public CompactFeatureGridPanel(Context context,
			PanelEnvironment environment,
			PagedPanel pagedPanel
			)
	{
		super(context, environment, pagedPanel);
	}
	
	@Override
	public final void registerCommands()
	{
	}

	@Override
	public final void cacheChildViews()
	{
		if(imageGrid != null) {
			viewWrappers.clear();
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_file_save_as)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_file_print)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_file_share)));
		}
	}

	@Override
	public final List<MenuItem> buildFeatureItems()
	{
		// Reusing and clearing the list keeps repeated calls from duplicating the four entries.
		if (items == null)
		{
			items = new ArrayList<MenuItem>();
		}
		items.clear();
		items.add(new MenuItem(R.string.public_saveAs, R.drawable.ss_panel_file_save_as, this));
		items.add(new MenuItem(R.string.ss_toolbar_share, R.drawable.ss_panel_file_share, this));
		items.add(new MenuItem(R.string.public_print, R.drawable.ss_panel_file_print, this));
		items.add(new MenuItem(R.string.ss_fileinfo, R.drawable.ss_panel_file_info, this));
		return items;
	}
}

/*
 * Shows the file page with five entries, save as, share, encrypt, print and file info, in the
 * feature-grid layout. registerCommands binds each entry's drawable resource id, the same id
 * passed to its MenuItem, to an action object; only the file-info action receives the host.
 * cacheChildViews looks up four cells by those ids and wraps save as, encrypt, print and share in
 * that order, leaving out file info. It does nothing until getContentView has built the grid.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

public final class FeatureGridPanel extends AbstractFeatureGridPanel implements PanelTabController.PanelTab
{	
	public FeatureGridPanel(Context context,
			PanelEnvironment environment,
			PanelTabController tabController
			)
	{
		super(context, environment, tabController);
	}
	
	@Override
	public final void registerCommands()
	{
		host.registerCommand(R.drawable.ss_panel_file_save_as,
				new FeatureActions.ActionA());
		host.registerCommand(R.drawable.ss_panel_file_share,
				new FeatureToolActions.ActionH());
		host.registerCommand(R.drawable.ss_panel_file_encrypt,
				new FeatureToolActions.ActionC());
		host.registerCommand(R.drawable.ss_panel_file_print,
				new FeatureToolActions.ActionE());
		host.registerCommand(R.drawable.ss_panel_file_info,
				new ActionX(host));
	}

	@Override
	public final void cacheChildViews()
	{
		// Without a built grid the earlier wrappers stay as they were.
		if(imageGrid != null) {
			viewWrappers.clear();
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_file_save_as)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_file_encrypt)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_file_print)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_file_share)));
		}
	}

	@Override
	public final List<MenuItem> buildFeatureItems()
	{
		// Reusing and clearing the list keeps repeated calls from duplicating the five entries.
		if (items == null)
		{
			items = new ArrayList<MenuItem>();
		}
		items.clear();
		items.add(new MenuItem(R.string.public_saveAs, R.drawable.ss_panel_file_save_as, this));
		items.add(new MenuItem(R.string.ss_toolbar_share, R.drawable.ss_panel_file_share, this));
		items.add(new MenuItem(R.string.public_encryptDocument, R.drawable.ss_panel_file_encrypt, this));
		items.add(new MenuItem(R.string.public_print, R.drawable.ss_panel_file_print, this));
		items.add(new MenuItem(R.string.ss_fileinfo, R.drawable.ss_panel_file_info, this));
		return items;
	}
}

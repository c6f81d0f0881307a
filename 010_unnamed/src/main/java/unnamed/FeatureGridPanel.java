package unnamed;

import android.content.Context;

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
		// Each id registered here is the second argument of one grid item built below.
		host.registerCommand(2130839193,
				new FeatureActions.ActionA());
		host.registerCommand(2130839195,
				new FeatureToolActions.ActionH());
		host.registerCommand(2130839187,
				new FeatureToolActions.ActionC());
		host.registerCommand(2130839192,
				new FeatureToolActions.ActionE());
		host.registerCommand(2130839106,
				new ActionX(host));
	}

	/**
	 * This does nothing until the grid exists. Four item ids are wrapped, in an order that differs
	 * from the grid.
	 */
	@Override
	public final void cacheChildViews()
	{
		if(imageGrid != null) {
			viewWrappers.clear();
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839193)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839187)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839192)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839195)));
		}
	}

	@Override
	public final List<MenuItem> buildFeatureItems()
	{
		if (items == null)
		{
			items = new ArrayList<MenuItem>();
		}
		// The list is cleared before refilling, so repeated calls never duplicate entries.
		items.clear();
		items.add(new MenuItem(2131101718, 2130839193, this));
		items.add(new MenuItem(2131101322, 2130839195, this));
		items.add(new MenuItem(2131101800, 2130839187, this));
		items.add(new MenuItem(2131101855, 2130839192, this));
		items.add(new MenuItem(2131101323, 2130839106, this));
		return items;
	}
}

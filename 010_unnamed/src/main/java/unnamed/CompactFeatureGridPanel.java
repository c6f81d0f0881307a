package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged variant of the feature grid with four items. It registers no commands of its own.
 */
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
		// This does nothing until the grid exists. Three of the four item ids are wrapped.
		if(imageGrid != null) {
			viewWrappers.clear();
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839193)));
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
		items.add(new MenuItem(2131101855, 2130839192, this));
		items.add(new MenuItem(2131101323, 2130839106, this));
		return items;
	}
}

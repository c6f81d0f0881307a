package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged variant that shows the first four items of the full style grid. It registers no commands
 * of its own.
 */
public final class BasicStyleGridPanel extends AbstractStyleGridPanel implements StyleGridProvider, PanelTabController.PanelTab
{	
	public BasicStyleGridPanel(Context context,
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
	public final List<MenuItem> buildItems()
	{
		if (items == null)
		{
			items = new ArrayList<MenuItem>();
		}
		// The list is cleared before refilling, so repeated calls never duplicate entries.
		items.clear();
		items.add(new MenuItem(2131100767, 2130839238, this));
		items.add(new MenuItem(2131100841, 2130839210, this));
		items.add(new MenuItem(2131100842, 2130839234, this));
		items.add(new MenuItem(2131101270, 2130839257, this));
		return items;
	}
}

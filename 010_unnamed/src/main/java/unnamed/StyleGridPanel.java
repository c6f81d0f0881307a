package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Full style grid with six items. Each id registered below is the second argument of one of those
 * items.
 */
public final class StyleGridPanel extends AbstractStyleGridPanel implements StyleGridProvider, PanelTabController.PanelTab
{	
	public StyleGridPanel(Context context,
			PanelEnvironment environment,
			PanelTabController tabController
			)
	{
		super(context, environment, tabController);
	}

	@Override
	public final void registerCommands()
	{
		host.registerCommand(2130839210,
				new StyleGridProvider.ActionA());
		host.registerCommand(2130839234,
				new StyleGridProvider.ActionB());
		host.registerCommand(2130839257,
				new StyleActionF());
		host.registerCommand(2130839214,
			new ObjectActions.ActionA(host));
		host.registerCommand(2130839233,
				new StyleActionW());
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
		items.add(new MenuItem(2131100843, 2130839214, this));
		items.add(new MenuItem(2131101185, 2130839233, this));
		return items;
	}
}

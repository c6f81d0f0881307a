/*
 * Supplies the tab-based data grid. registerCommands binds item ids to actions on the host, and
 * buildItems fills the shared items list that the parent's getContentView passes to the grid when
 * it first creates the scroll view.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;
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
		// Uses the parent's tab-controller constructor, while the paged four-item variant uses the
		// PagedPanel one.
		super(context, environment, tabController);
	}

	@Override
	public final void registerCommands()
	{
		// Five of the six item ids get a command here; the filter item's id is not among them.
		host.registerCommand(R.drawable.ss_panel_data_sort_ascending,
				new StyleGridProvider.ActionA());
		host.registerCommand(R.drawable.ss_panel_data_sort_descending,
				new StyleGridProvider.ActionB());
		host.registerCommand(R.drawable.ss_panel_data_recalculate,
				new StyleActionF());
		// Of these five actions, only this one is built with the host.
		host.registerCommand(R.drawable.ss_panel_data_autosum,
			new ObjectActions.ActionA(host));
		host.registerCommand(R.drawable.ss_panel_data_validation,
				new StyleActionW());
	}
	
	@Override
	public final List<MenuItem> buildItems()
	{
		// The list is created on the first call and the same instance is reused afterwards.
		if (items == null)
		{
			items = new ArrayList<MenuItem>();
		}
		// The list is cleared before refilling, so repeated calls never duplicate entries.
		items.clear();
		items.add(new MenuItem(R.string.filter, R.drawable.ss_panel_data_filter, this));
		items.add(new MenuItem(R.string.et_sort_ascend, R.drawable.ss_panel_data_sort_ascending, this));
		items.add(new MenuItem(R.string.et_sort_descend, R.drawable.ss_panel_data_sort_descending, this));
		items.add(new MenuItem(R.string.et_toolbar_recalculation, R.drawable.ss_panel_data_recalculate, this));
		items.add(new MenuItem(R.string.et_toolbar_autosum, R.drawable.ss_panel_data_autosum, this));
		items.add(new MenuItem(R.string.et_data_validation, R.drawable.ss_panel_data_validation, this));
		// The field itself is returned, and the order of adds here sets the grid's item order.
		return items;
	}
}

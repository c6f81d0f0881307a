/*
 * Supplies four data-page grid entries, filter, ascending sort, descending sort and recalculation,
 * to the style-grid base, each built with this panel as its third MenuItem argument. It registers
 * no commands of its own.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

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
		// The same list instance is reused across calls, so clearing it stops repeated builds from
		// duplicating the four entries.
		items.clear();
		items.add(new MenuItem(R.string.filter, R.drawable.ss_panel_data_filter, this));
		items.add(new MenuItem(R.string.et_sort_ascend, R.drawable.ss_panel_data_sort_ascending, this));
		items.add(new MenuItem(R.string.et_sort_descend, R.drawable.ss_panel_data_sort_descending, this));
		items.add(new MenuItem(R.string.et_toolbar_recalculation, R.drawable.ss_panel_data_recalculate, this));
		return items;
	}
}

/*
 * Shows the insert page as a scrollable grid of seven entries: cells, chart, hyperlink, picture,
 * comment, function and pivot table. registerCommands binds each entry's drawable resource id, the
 * same id passed to its MenuItem, to an action; the comment entry uses a
 * PanelEnvironment.ItemPostCommand carrying the insert_item_click event type and true.
 * getContentView builds the grid once and cacheChildViews wraps every grid child in child order
 * after that build.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

public final class ShapeGridPanel extends BaseTabPanel implements PanelTabController.PanelTab
{
	/**
	 * 滚动框，将九宫格放入
	 */
	private ScrollView scrollView;
	
	private TextImageGrid imageGrid;
	
	private List<MenuItem> items;
	
	public ShapeGridPanel(Context context,
			PanelEnvironment env,
			PanelTabController tabController
			)
	{
		super(context, env, tabController);
	}
	
	public final int getPageId()
	{
		return R.string.ss_toolbar_menu_insert;
	}
	
	@Override
	public final void registerCommands()
	{
        host.registerCommand(R.drawable.ss_panel_insert_cells, 
        		new FontActions.ActionG(host));
        host.registerCommand(R.drawable.ss_panel_insert_chart, 
        		new ActionQ());
        host.registerCommand(R.drawable.ss_panel_insert_hyperlink, 
        		new ActionB());
        host.registerCommand(R.drawable.ss_panel_insert_picture, 
        		new ShapeActions.ActionD(host));
        // The comment entry posts an event of type insert_item_click instead of using a dedicated
        // action class.
        host.registerCommand(R.drawable.ss_panel_insert_comment,
        		new PanelEnvironment.ItemPostCommand(SpreadsheetEventBus.EventType.insert_item_click, true));
        host.registerCommand(R.drawable.ss_panel_insert_function,
        		new ObjectActions.ActionD());
		host.registerCommand(R.drawable.ss_panel_insert_pivot_table,
				new ActionE());
	}

	@Override
	public final void cacheChildViews()
	{
		// Unlike the style-grid base, this does not build the content; before the first
		// getContentView the old wrappers stay as they were.
		if(imageGrid != null) {
			viewWrappers.clear();
			// With seven entries this adds seven wrappers, one per child, in grid order.
			int count = imageGrid.getChildCount();
			for (int i = 0; i < count; i++)
			{
				viewWrappers.add(new ViewWrapperImpl(imageGrid.getChildAt(i)));
			}
		}
	}

	@Override
	public final boolean handleEvent(Object... args)
	{
		return false;
	}

	@Override
	public final View getContentView()
	{
        if (scrollView == null)
        {
        	scrollView = new ScrollView(mContext);
        	imageGrid = new TextImageGrid(mContext);
        	scrollView.addView(imageGrid);
        	// Entries are created once; the null check keeps a second build from duplicating them.
        	if (items == null)
        	{
        		items = new ArrayList<MenuItem>();
        		items.add(new MenuItem(R.string.et_toolbar_cell, R.drawable.ss_panel_insert_cells, this));
                items.add(new MenuItem(R.string.et_insert_chart, R.drawable.ss_panel_insert_chart, this));
                items.add(new MenuItem(R.string.ss_hyperlink, R.drawable.ss_panel_insert_hyperlink, this));
                items.add(new MenuItem(R.string.et_picture, R.drawable.ss_panel_insert_picture, this));
                items.add(new MenuItem(R.string.et_toolbar_postil_revise, R.drawable.ss_panel_insert_comment, this));
                items.add(new MenuItem(R.string.ss_func, R.drawable.ss_panel_insert_function, this));
                items.add(new MenuItem(R.string.et_pivot_table, R.drawable.ss_panel_insert_pivot_table, this));
        	}
        	imageGrid.setViews(items);
    		int[] counts = imageGrid.computeAutoCounts();
    		imageGrid.setMinSize(counts[0], counts[1]);
        }
		return scrollView;
	}
	
	@Override
	public final boolean isLoaded()
	{
		// Loaded only reports that the scroll view was built, not that it is on screen.
		return scrollView != null;
	}
}

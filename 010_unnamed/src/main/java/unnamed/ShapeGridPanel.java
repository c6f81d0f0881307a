package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Shape tab grid. The scroll view, grid and items are built once, on the first getContentView
 * call.
 */
public final class ShapeGridPanel extends BasePanel3 implements PanelTabController.PanelTab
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
		return 2131101363;
	}
	
	@Override
	public final void registerCommands()
	{
        // The commands are registered under ids that match the second argument of grid items built
        // below.
        host.registerCommand(2130839221, 
        		new FontActions.ActionG(host));
        host.registerCommand(2130839155, 
        		new ActionQ());
        host.registerCommand(2130839188, 
        		new ActionB());
        host.registerCommand(2130839191, 
        		new ShapeActions.ActionD(host));
        host.registerCommand(2130839241,
        		new ObjectActions.ActionD());
		host.registerCommand(2130839253,
				new ActionE());
	}

	@Override
	public final void cacheChildViews()
	{
		// One wrapper per grid child, in child order. This does nothing until getContentView has
		// created the grid.
		if(imageGrid != null) {
			viewWrappers.clear();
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
        	// Items are filled only once and reused if the grid is built again.
        	if (items == null)
        	{
        		items = new ArrayList<MenuItem>();
        		items.add(new MenuItem(2131100905, 2130839221, this));
                items.add(new MenuItem(2131101148, 2130839155, this));
                items.add(new MenuItem(2131101317, 2130839188, this));
                items.add(new MenuItem(2131100922, 2130839191, this));
                items.add(new MenuItem(2131100961, 2130839166, this));
                items.add(new MenuItem(2131101318, 2130839241, this));
                items.add(new MenuItem(2131101271, 2130839253, this));
        	}
        	imageGrid.setViews(items);
    		// counts must hold at least two values.
    		int[] counts = imageGrid.computeAutoCounts();
    		imageGrid.setMinSize(counts[0], counts[1]);
        }
		return scrollView;
	}
	
	@Override
	public final boolean isLoaded()
	{
		// Loaded means the content view has been built.
		return scrollView != null;
	}
}

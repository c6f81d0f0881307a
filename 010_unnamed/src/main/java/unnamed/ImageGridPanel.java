package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab panel whose grid of items sits in a scroll view. Nothing is built until getContentView is
 * first called, and the view is then kept for the panel's lifetime.
 */
public final class ImageGridPanel extends BasePanel3
{
	private ScrollView scrollView;
	private TextImageGrid imageGrid;
	private List<MenuItem> items;
	
	public ImageGridPanel(Context context,
			PanelEnvironment env,
			PanelTabController tabController
			)
	{
		super(context, env, tabController);
	}
	
	public final int getPageId()
	{
		return 2131100905;
	}
	
	@Override
	public final void registerCommands()
	{
		// Each positive id registered here is the second argument of one grid item built in
		// getContentView. -1 is also registered.
		host.registerCommand(-1,
				new ToolActions.ActionC());
		host.registerCommand(2130839212,
				new ToolActions.ActionD());
		host.registerCommand(2130839211,
				new ToolActions.ActionB());
		host.registerCommand(2130839213,
				new ToolActions.ActionA());
		host.registerCommand(2130839239,
				new ChartActions.ActionG());
		host.registerCommand(2130839125,
				new ChartActions.ActionE(host));
		host.registerCommand(2130839231, 
				new ChartActions.ActionI());
		host.registerCommand(2130839230, 
				new ChartActions.ActionC(host));
		host.registerCommand(2130839205,
				new FontActions.ActionB(host));
		host.registerCommand(2130839084,
				new ColorActions());
		host.registerCommand(2130839206,
				new FillActions());
	}

	@Override
	public final void cacheChildViews()
	{
		// This does nothing until getContentView has created the grid. Old wrappers are cleared
		// only once the grid exists. Wrapper order follows this list, not the order of items in
		// the grid.
		if(imageGrid != null) {
			viewWrappers.clear();
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839231)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839213)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839125)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839239)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839205)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839212)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(2130839211)));
		}
	}

	@Override
	public final void onLayoutChanged()
	{
	}

	@Override
	public final boolean handleEvent(Object... args)
	{
		return false;
	}

	@Override
	public final void didOrientationChanged(int orientation)
	{
	}

	@Override
	public final View getContentView()
	{
        if (scrollView == null)
        {
        	imageGrid = new TextImageGrid(mContext);
        	// Items are filled only once and reused if the grid is built again.
        	if (items == null)
        	{
        		items = new ArrayList<MenuItem>();
        		items.add(new MenuItem(2131100940, 2130839231, this));
        		items.add(new MenuItem(2131101139, 2130839125, this));
        		items.add(new MenuItem(2131101259, 2130839239, this));
        		items.add(new MenuItem(2131100924, 2130839230, this));
        		items.add(new MenuItem(2131100936, 2130839213, this));
        		items.add(new MenuItem(2131100938, 2130839212, this));
        		items.add(new MenuItem(2131100939, 2130839211, this));
        		items.add(new MenuItem(2131100913, 2130839205, this));
        		items.add(new MenuItem(2131101042, 2130839084, this));
        		items.add(new MenuItem(2131101129, 2130839206, this));
        	}
        	imageGrid.setViews(items);
    		// Only counts[0] and counts[1] are read, so the returned array must hold at least two
    		// values.
    		int[] counts = imageGrid.computeAutoCounts();
    		imageGrid.setMinSize(counts[0], counts[1]);
    		scrollView = new ScrollView(mContext);
    		// A ScrollView takes a single direct child, so the grid goes into a LinearLayout at
    		// full width and wrapped height.
    		LinearLayout layout = new LinearLayout(mContext);
    		layout.addView(imageGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		scrollView.addView(layout);
        }
		return scrollView;
	}

	@Override
	public final boolean isLoaded()
	{
		// Loaded means the content view has been built. Showing also needs isShown, which is false
		// while any ancestor is hidden.
		return scrollView != null;
	}

	@Override
	public final boolean isShowing()
	{
		return scrollView != null && scrollView.isShown();
	}
}

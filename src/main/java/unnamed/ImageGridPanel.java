/*
 * Shows the cell page as a scrollable grid of ten cell operations. registerCommands binds each
 * entry's drawable resource id, the same id passed to its MenuItem, to an action, and also binds
 * key -1. getContentView builds the grid and the scroll view once, creating the item list only on
 * that first build, and cacheChildViews then looks up seven cells by those drawable ids. Layout
 * and orientation callbacks do nothing, and handleEvent never reports an event as handled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

public final class ImageGridPanel extends BaseTabPanel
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
		return R.string.et_toolbar_cell;
	}
	
	@Override
	public final void registerCommands()
	{
		// Key -1 matches no drawable id of the entries built below.
		host.registerCommand(-1,
				new ToolActions.ActionC());
		host.registerCommand(R.drawable.ss_panel_cell_fit_row_height,
				new ToolActions.ActionD());
		host.registerCommand(R.drawable.ss_panel_cell_fit_column_width,
				new ToolActions.ActionB());
		host.registerCommand(R.drawable.ss_panel_cell_wrap_text,
				new ToolActions.ActionA());
		host.registerCommand(R.drawable.ss_panel_cell_format_painter,
				new ChartActions.ActionG());
		host.registerCommand(R.drawable.ss_panel_cell_fill,
				new ChartActions.ActionE(host));
		host.registerCommand(R.drawable.ss_panel_cell_merge_split, 
				new ChartActions.ActionI());
		host.registerCommand(R.drawable.ss_panel_cell_clear, 
				new ChartActions.ActionC(host));
		host.registerCommand(R.drawable.ss_panel_cell_delete,
				new FontActions.ActionB(host));
		host.registerCommand(R.drawable.ss_panel_cell_format,
				new ColorActions());
		host.registerCommand(R.drawable.ss_panel_cell_table_style,
				new FillActions());
	}

	@Override
	public final void cacheChildViews()
	{
		// Wraps merge-split, wrap text, fill, format painter, delete, fit row height and fit
		// column width in that order, which differs from grid order and skips clear, format and
		// table style; before the grid exists the old wrappers remain.
		if(imageGrid != null) {
			viewWrappers.clear();
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_cell_merge_split)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_cell_wrap_text)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_cell_fill)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_cell_format_painter)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_cell_delete)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_cell_fit_row_height)));
			viewWrappers.add(new ViewWrapperImpl(imageGrid.findViewById(R.drawable.ss_panel_cell_fit_column_width)));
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
        // The null scroll view is the build flag, so the grid is filled and sized only once per
        // panel instance.
        if (scrollView == null)
        {
        	imageGrid = new TextImageGrid(mContext);
        	// Entries are listed once; their order here is the order the grid shows them in.
        	if (items == null)
        	{
        		items = new ArrayList<MenuItem>();
        		items.add(new MenuItem(R.string.et_toolbar_combine_split_cell, R.drawable.ss_panel_cell_merge_split, this));
        		items.add(new MenuItem(R.string.et_fill_cells, R.drawable.ss_panel_cell_fill, this));
        		items.add(new MenuItem(R.string.et_toolbar_format_painter, R.drawable.ss_panel_cell_format_painter, this));
        		items.add(new MenuItem(R.string.et_toolbar_clear, R.drawable.ss_panel_cell_clear, this));
        		items.add(new MenuItem(R.string.et_toolbar_autonewline, R.drawable.ss_panel_cell_wrap_text, this));
        		items.add(new MenuItem(R.string.et_toolbar_autoadjust_rowheight, R.drawable.ss_panel_cell_fit_row_height, this));
        		items.add(new MenuItem(R.string.et_toolbar_autoadjust_colheght, R.drawable.ss_panel_cell_fit_column_width, this));
        		items.add(new MenuItem(R.string.et_toolbar_delete_cell, R.drawable.ss_panel_cell_delete, this));
        		items.add(new MenuItem(R.string.et_toolbar_format, R.drawable.ss_panel_cell_format, this));
        		items.add(new MenuItem(R.string.et_table_style, R.drawable.ss_panel_cell_table_style, this));
        	}
        	// The grid is filled and sized before it is attached to any parent.
        	imageGrid.setViews(items);
    		int[] counts = imageGrid.computeAutoCounts();
    		imageGrid.setMinSize(counts[0], counts[1]);
    		scrollView = new ScrollView(mContext);
    		// The grid sits in a LinearLayout at full width and wrapped height, and that layout,
    		// not the grid, is the ScrollView's child, unlike the other grid panels.
    		LinearLayout layout = new LinearLayout(mContext);
    		layout.addView(imageGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		scrollView.addView(layout);
        }
		return scrollView;
	}

	@Override
	public final boolean isLoaded()
	{
		// Loaded means the scroll view was built; isShowing also requires it to be shown on
		// screen.
		return scrollView != null;
	}

	@Override
	public final boolean isShowing()
	{
		return scrollView != null && scrollView.isShown();
	}
}

/*
 * Lazily builds the same scroll-and-grid layout as the feature grid base, here for the data page,
 * with entries supplied by buildItems on the first getContentView call only. cacheChildViews
 * depends on that build: when the grid is missing it forces getContentView, then replaces
 * viewWrappers with one wrapper per grid child in child order. isLoaded and isShowing depend on
 * the ScrollView existing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import cn.norvavio.moffice_eng.R;
import java.util.List;

public abstract class AbstractStyleGridPanel extends BaseTabPanel implements StyleGridProvider, PanelTabController.PanelTab
{	
	protected TextImageGrid imageGrid;
	protected ScrollView scrollView;
	protected List<MenuItem> items;
	
	public AbstractStyleGridPanel(Context context,
			PanelEnvironment environment,
			PanelTabController tabController
			)
	{
		super(context, environment, tabController);
	}
	
	public AbstractStyleGridPanel(Context context,
			PanelEnvironment environment,
			PagedPanel pagedPanel
			)
	{
		super(context, environment, pagedPanel);
	}
	
	public final int getPageId()
	{
		return R.string.ss_toolbar_menu_data;
	}

	@Override
	public final void cacheChildViews()
	{
		// Building the content here makes imageGrid non-null before its children are counted, so
		// this works even before the panel has been shown.
		if (imageGrid == null)
		{
			getContentView();
		}
		
		// Clearing first keeps repeated calls from piling up duplicate wrappers; a grid with no
		// children leaves the list empty.
		viewWrappers.clear();
		int count = imageGrid.getChildCount();
		for (int i = 0; i < count; i++)
		{
			viewWrappers.add(new ViewWrapperImpl(imageGrid.getChildAt(i)));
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
			imageGrid = new TextImageGrid(mContext);
			scrollView = new ScrollView(mContext);
			scrollView.addView(imageGrid);
			imageGrid.removeAllViews();
			imageGrid.setViews(buildItems());
			int[] counts = imageGrid.computeAutoCounts();
			imageGrid.setMinSize(counts[0], counts[1]);
		}
		return scrollView;
	}

	@Override
	public final boolean isLoaded()
	{
		return scrollView != null;
	}

	@Override
	public final boolean isShowing()
	{
		return scrollView != null && scrollView.isShown();
	}
	
	public abstract List<MenuItem> buildItems();
}

/*
 * Lazily builds a scrollable grid of text-and-image menu entries for a tab page, taking the
 * entries from the subclass through buildFeatureItems. The first getContentView call creates the
 * ScrollView and its TextImageGrid, fills the grid and sets its minimum size from
 * computeAutoCounts. isLoaded and isShowing both depend on that ScrollView existing, and
 * handleEvent never reports an event as handled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import cn.norvavio.moffice_eng.R;
import java.util.List;

public abstract class AbstractFeatureGridPanel extends BaseTabPanel implements PanelTabController.PanelTab
{	
	protected TextImageGrid imageGrid;
	protected ScrollView scrollView;
	protected List<MenuItem> items;
	
	public AbstractFeatureGridPanel(Context context,
			PanelEnvironment environment,
			PanelTabController tabController
			)
	{
		super(context, environment, tabController);
	}
	
	public AbstractFeatureGridPanel(Context context,
			PanelEnvironment environment,
			PagedPanel pagedPanel
			)
	{
		super(context, environment, pagedPanel);
	}
	
	public final int getPageId()
	{
		return R.string.public_file;
	}

	@Override
	public final View getContentView()
	{
		// The null scroll view is the only build flag, so buildFeatureItems is asked for entries
		// just once per panel instance.
		if (scrollView == null)
		{
			scrollView = new ScrollView(mContext);
			imageGrid = new TextImageGrid(mContext);
			scrollView.addView(imageGrid);
			imageGrid.removeAllViews();
			imageGrid.setViews(buildFeatureItems());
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

	@Override
	public final boolean handleEvent(Object... args)
	{
		return false;
	}
	
	/**
	 * Called from the first getContentView; the returned list becomes the grid's children in list
	 * order.
	 */
	public abstract List<MenuItem> buildFeatureItems();
}

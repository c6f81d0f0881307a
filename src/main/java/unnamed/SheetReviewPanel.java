/*
 * Review panel showing three menu items in a grid that is built lazily, without a scroll wrapper.
 * It registers no commands and caches no child views, so the wrapper list stays empty and update
 * refreshes nothing. Its click handling replaces the base version: it never opens the toolbar
 * dialog.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice.spreadsheet.UiHandler;

import java.util.ArrayList;
import java.util.List;

public final class SheetReviewPanel extends BaseTabPanel implements PanelTabController.PanelTab {
	private List<MenuItem> items;
	private TextImageGrid gridView;

	public SheetReviewPanel(Context context, PanelEnvironment host, PanelTabController panelHost) {
		super(context, host, panelHost);
	}

	public final int getPageId() {
		return R.string.et_toolbar_postil_revise;
	}

	@Override
	public final void onItemClick(final View view, MenuItem item) {
		// Items are identified by the drawable id returned from getGroup. Only these two items
		// dismiss the toolbar dialog first.
		if(item.getGroup() == R.drawable.ss_panel_review_tourism || item.getGroup() == R.drawable.ss_panel_review_image_on_text) {
			ToolbarDialogManager.getInstance().dismiss();
			// Passes the wrapper to the host later (delay 200) instead of during the dismissal.
			// Every other item passes it immediately.
			UiHandler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					host.addWrapper(new ViewWrapperImpl(view));
				}
			}, 200);
		}else {
			host.addWrapper(new ViewWrapperImpl(view));
		}
	}

	@Override
	public final void registerCommands() {

	}

	@Override
	public final void cacheChildViews() {
	
	}

	@Override
	public final View getContentView() {
		// The grid is built only once, and its existence is what isLoaded reports.
		if (gridView == null) {
			gridView = new TextImageGrid(mContext);
			
			TextImageGrid grid = gridView;
			if(items == null) {
				items = new ArrayList<MenuItem>();
				
				items.add(new MenuItem(R.string.et_toolbar_postil_edit,
						R.drawable.pad_comp_layout_arrange_not, this)); 
				items.add(new MenuItem(R.string.public_tourism,
						R.drawable.ss_panel_review_tourism, this));
				
				items.add(new MenuItem(R.string.public_layout_image_on_text,
						R.drawable.ss_panel_review_image_on_text, this));
				}
			// Each MenuItem receives this panel as its listener, so clicks on the grid come back
			// to onItemClick above.
			grid.setViews(items);
			
			int[] countArray = gridView.computeAutoCounts();
			gridView.setMinSize(countArray[0], countArray[1]);
		}

		return gridView;
	}

	@Override
	public final boolean isLoaded() {
		return gridView != null;
	}

	@Override
	public final boolean handleEvent(Object... args) {
		// Always returns false; no events are consumed.
		return false;
	}
}

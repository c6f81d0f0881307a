/*
 * Review-tab panel whose content is a grid of three menu items wrapped in a ScrollView. Both are
 * built the first time the content view is asked for. registerCommands registers host actions
 * under the same drawable ids that getContentView later gives to the menu items. After the view
 * exists, update calls cacheChildViews, which wraps each grid child so the host can refresh it.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

public final class ScrollGridPanel extends BaseTabPanel implements PanelTabController.PanelTab {
	private ScrollView scrollView;
	private List<MenuItem> items;
	private TextImageGrid gridView;

	public ScrollGridPanel(Context context, PanelEnvironment host, PanelTabController panelHost) {
		super(context, host, panelHost);
	}

	public final int getPageId() {
		return R.string.ss_toolbar_tool_review;
	}

	@Override
	public final void registerCommands() {

		host.registerAction(R.drawable.comp_common_translate,
				new SheetToolbarActions.HostAction(host));
		
		host.registerAction(R.drawable.comp_spellcheck_wrong,
				new FeatureToolActions.SpellCheckPrimaryAction());
		
		host.registerAction(R.drawable.comp_spellcheck_wrong,
				new FeatureToolActions.SpellCheckSecondaryAction());
		
		host.registerAction(R.drawable.comp_common_voicetosubtitle,
				new FeatureToolActions.VoiceSubtitleAction());
	}
	
	@Override
	public final void cacheChildViews() {
		// gridView is null until getContentView has run. update calls this only while the panel is
		// showing, and by then the grid exists.
		if (gridView != null) {
			// Clearing first means a repeated call replaces the wrappers instead of adding
			// duplicates.
			viewWrappers.clear();
			for (int i = 0; i < gridView.getChildCount(); i++) {
				viewWrappers.add(new ViewWrapperImpl(gridView.getChildAt(i)));
			}
		}
	}

	@Override
	public final View getContentView() {
		// scrollView is the guard for building both views, and its non-null state is what isLoaded
		// reports.
		if (scrollView == null) {
			gridView = new TextImageGrid(mContext);
			scrollView = new ScrollView(mContext);
			scrollView.addView(gridView);

			TextImageGrid grid = gridView;
			// The item list is created once and then reused.
			if(items == null) {
				items = new ArrayList<MenuItem>();
				items.add(new MenuItem(R.string.et_toolbar_postil_revise,
						R.drawable.comp_common_translate, this));
				
				items.add(new MenuItem(R.string.public_checkword,
						R.drawable.comp_spellcheck_wrong, this));
				items.add(new MenuItem(R.string.public_voice_subtitle,
						R.drawable.comp_common_voicetosubtitle, this));
			}
			
			grid.setViews(items);
			
			// The two values from computeAutoCounts are passed straight to setMinSize to size the
			// grid.
			int[] countArray = gridView.computeAutoCounts();
			gridView.setMinSize(countArray[0], countArray[1]);
		}

		return scrollView;
	}

	@Override
	public final boolean isLoaded() {
		return scrollView != null;
	}

	@Override
	public final boolean handleEvent(Object... args) {
		return false;
	}
}

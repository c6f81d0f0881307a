/*
 * Holds the screen's current mode and changes the Spreadsheet's views to match. setMode calls
 * leave for the old mode to undo its changes, stores the new mode, then calls enter to apply it.
 * NORMAL has no case in either switch, so moving to or from it only undoes or applies the other
 * mode's changes.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import android.view.View;
import android.widget.RelativeLayout;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.spreadsheet.Spreadsheet;
import jp.velberia.officekdrive.spreadsheet.UI.SearchView;

/**
 * The spreadsheet screen's mode: 0 the plain screen, 1 the sheet tabs spread out over the top
 * bar, 2 full screen (only the grid, with a back button that a tap shows), 3 the search bar. A
 * new mode first leaves the one before it.
 */
public final class ModeController {
	public static final int NORMAL = 0;
	public static final int TABS_SPREAD = 1;
	public static final int FULL_SCREEN = 2;
	public static final int SEARCH = 3;

	private final Spreadsheet spreadsheet;
	private int mode = NORMAL;
	private SearchView searchView = null;

	public ModeController(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int newMode) {
		// Returning early keeps a repeated mode from being left and entered again.
		if (newMode == mode) {
			return;
		}
		// Leaving comes first, so a switch from full screen to search brings the top bar back
		// before the search bar shows.
		leave(mode);
		mode = newMode;
		enter(newMode);
	}

	private void enter(int newMode) {
		switch (newMode) {
			case TABS_SPREAD:
				spreadsheet.tabsHost.setisCollapsingButtonClick(true);
				spreadsheet.tabsHost.updateCollapsedState();
				spreadsheet.leaveCollapsingButton.setVisibility(View.VISIBLE);
				break;
			case FULL_SCREEN:
				spreadsheet.topLayout.setVisibility(View.GONE);
				spreadsheet.toolbar.setVisibility(View.GONE);
				spreadsheet.backBoard.setBoardVisible(false);
				spreadsheet.screenBackButton.setVisibility(View.VISIBLE);
				break;
			case SEARCH:
				// The search view is built and pinned to the top of the layout only on the first
				// entry. Later entries reuse it.
				if (searchView == null) {
					searchView = new SearchView(spreadsheet, null);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					spreadsheet.viewLayout.addView(searchView, params);
				}
				searchView.show();
				break;
			default:
				break;
		}
	}

	private void leave(int oldMode) {
		switch (oldMode) {
			case TABS_SPREAD:
				spreadsheet.tabsHost.setisCollapsingButtonClick(false);
				spreadsheet.tabsHost.updateCollapsedState();
				spreadsheet.leaveCollapsingButton.setVisibility(View.GONE);
				break;
			case FULL_SCREEN:
				spreadsheet.topLayout.setVisibility(View.VISIBLE);
				// Leaving full screen shows the toolbar and back board only when the edit toolbar
				// is popped. Otherwise they stay hidden.
				boolean popped = OfficeApp.getInstance().isEditToolbarPopped();
				spreadsheet.toolbar.setVisibility(popped ? View.VISIBLE : View.GONE);
				spreadsheet.backBoard.setBoardVisible(popped);
				spreadsheet.screenBackButton.setVisibility(View.GONE);
				break;
			case SEARCH:
				// searchView is never null here, since mode only becomes SEARCH through enter,
				// which creates it.
				searchView.hide();
				break;
			default:
				break;
		}
	}
}

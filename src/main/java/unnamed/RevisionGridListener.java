/*
 * Handles taps on the revision grid. It drops any tap that arrives within 200 ms of the last
 * handled one, then reads the Integer state of the panel returned by getStateItem(2). It maps the
 * tapped item's group to an action allowed in that state. An action changes revision display
 * through RevisionHelper, moves the panel between states 0, 1 and 2 while setting view option 5,
 * or opens the user name dialog. Each tap that passes the time check closes the owning popup.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

public final class RevisionGridListener implements MenuItem.OnItemClickListener {
	public RevisionHelper helper;
	public TextImageGrid gridView;
	private DismissablePopup popup;
	/**
	 * Uptime of the last handled tap; it starts at 0.
	 */
	private long lastClickTime;
	public Context mContext;
	public RevisionGridListener(Context rwriter, RevisionHelper rhelper, DismissablePopup r) {
		mContext = rwriter;
		this.helper = rhelper;
		this.popup = r;
	}

	/** overriding onItem click in grid view*/
	public void onItemClick(View v, MenuItem item) {
		
		long curTime = SystemClock.uptimeMillis();
		// abs keeps the gap positive in either order. For example, taps at 1000 and 1150 ms give
		// 150, which is under 200, so the second tap is dropped without closing the popup or
		// moving lastClickTime.
		long elapsed = Math.abs(curTime - this.lastClickTime);
		if (elapsed < 200) {// ignore clicks that follow too quickly
			return;
		}
		
		StatefulPanel state2 = (StatefulPanel) this.helper.getStateItem(2);
		int panelState = ((Integer) state2.state).intValue();
		
		// In any state, a group that matches no case changes nothing but still closes the popup.
		switch (panelState) {
		case 0:
			switch (item.getGroup()) {
			// These case values are the same numbers that RevisionIconTable keeps in its Alt,
			// read-mode and edit-mode icon arrays.
			case 2130839279:
				OfficeApp app = OfficeApp.getInstance();
				app.trackEvent(
						mContext,
						helper.writer
								.getTextEditor().getViewSettings().isReadMode() ? "writer_readmode_comment&revise_show"
								: "writer_editmode_comment&revise_show");
	
				this.helper.setRevisionOption(5, true);
				state2.setState(2);
				break; 
			case 2130839278:
				this.helper.setRevisionOption(5, true);
				state2.setState(1);
				break;
			case 2130839274:
				this.helper.showUserNameDialog();
				break;
			}
	
			break;
		case 1:
			switch (item.getGroup()) {
			case 2130839275:
				this.helper.setShowRevisions(false);
				this.helper.warnUnsupportedSubDocument();
				break;
			case 2130839273:
				this.helper.setShowRevisions(true);
				this.helper.warnUnsupportedSubDocument();
				break;
			case 2130839277:
			// Both groups leave state 1 for state 0 and clear option 5.
			case 2130839276:
				this.helper.setRevisionOption(5, false);
				state2.setState(0);
				break;
			case 2130839274:
				this.helper.showUserNameDialog();
				break;
			}
			break;
		case 2:
			switch (item.getGroup()) {
			case 2130839275:
				this.helper.setShowRevisions(false);
				this.helper.warnUnsupportedSubDocument();
				break;
			case 2130839273:
				this.helper.setShowRevisions(true);
				this.helper.warnUnsupportedSubDocument();
				break;
			case 2130839277:
				this.helper.setRevisionOption(5, false);
				state2.setState(0);
				break;
			case 2130839278:
				this.helper.setRevisionOption(5, true);
				state2.setState(1);
				break;
			case 2130839274:
				this.helper.showUserNameDialog();
				break;
			}
			break;
		}
		// Runs for every tap that passed the time check, even when no case matched.
		this.popup.close();
		
		// Recorded only after a handled tap, so dropped taps do not extend the 200 ms window.
		this.lastClickTime = curTime;
	}
	
}

/*
 * Wraps a TabView's content in a frame of title bar, content area, optional dash panel and bottom
 * divider. The constructor takes the title and whether a dash panel is used from the controller
 * view, setContent swaps the content area's single child, and onBackPressed lets an open dash
 * panel consume the back press.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;
import cn.norvavio.moffice.documentmanager.phone.history.SwitchViewTitleBar;

public final class SwitchViewPanel {
	public View rootView;
	public DashPanel dashPanel;
	private FrameLayout contextLayout;
	private View middleView;
	public SwitchViewTitleBar titleBar;
	private ImageView bottomDivider;
	private TabView controller;
	private Context mContext;
	private LayoutInflater inflater;

	public SwitchViewPanel(Context context, TabView controller) {
		this.rootView = null;
		this.dashPanel = null;
		this.contextLayout = null;
		this.middleView = null;
		this.titleBar = null;
		this.bottomDivider = null;
		this.controller = null;
		this.mContext = null;
		this.inflater = null;
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.controller = controller;

		// get the root view by hierarchy
		this.rootView = this.inflater.inflate(
				R.layout.phone_documents_switch_view_layout, null);
		this.titleBar = (SwitchViewTitleBar) this.rootView
				.findViewById(R.id.history_titlebar);
		this.middleView = this.rootView.findViewById(R.id.history_middle);
		this.contextLayout = (FrameLayout) this.rootView
				.findViewById(R.id.history_context);
		this.dashPanel = (DashPanel) this.rootView
				.findViewById(R.id.history_dashpanel);
		this.bottomDivider = (ImageView) this.rootView
				.findViewById(R.id.history_bottom_divider);

		// update the view's ui

		if (!this.controller.showsDashPanel()) {
			// Without a dash panel, panel and divider leave the layout and the middle area's
			// bottom padding drops to 0, leaving no space for them.
			this.dashPanel.setVisibility(View.GONE);
			this.bottomDivider.setVisibility(View.GONE);
			this.middleView.setPadding(this.middleView.getPaddingLeft(),
					this.middleView.getPaddingTop(),
					this.middleView.getPaddingRight(), 0);
		}

		String title = this.controller.getTitle();
		this.titleBar.setTitleText(title);
	}

	public final void setContent(View contentView) {
		// Removing first keeps exactly one content child; contentView must have no parent of its
		// own, or addView throws.
		this.contextLayout.removeAllViews();
		if (OfficeApp.getInstance().isStartModeOne()) {
			contentView.setPadding(0, 0, 0, 0);
		}
		this.contextLayout.addView(contentView);
	}

	public final void setIsNeedMultiDoc(boolean value) {
		this.titleBar.setIsNeedMultiDoc(false);
	}

	public final boolean onBackPressed() {
		// Without a dash panel the press is never consumed here; otherwise hideIfShowing's result
		// decides.
		return this.controller.showsDashPanel() ? this.dashPanel
				.hideIfShowing() : false;
	}
}

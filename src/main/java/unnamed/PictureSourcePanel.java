/*
 * Shows a full-screen bottom panel that offers picture sources as a grid. Each tap is routed to
 * one static PicInsertDialog shared by all instances. The constructor builds the grid items, the
 * titled toolbar panel and the popup. show opens the popup and creates or rebinds the shared
 * dialog, so it must run before any item can be tapped. Closing the popup any way other than an
 * item tap reports onCancel to the callback.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

public final class PictureSourcePanel implements MenuItem.OnItemClickListener {
	BottomPanelController popup;
	private View contentView;
	ActivityController activity;
	PicInsertCallback dismissCallback;
	/**
	 * Set just before an item-triggered dismiss, so the dismiss listener can tell it apart from a
	 * cancel.
	 */
	boolean dismissing;
	private long lastClickTime;
	public static PicInsertDialog sharedPanel;
	private List<MenuItem> gridItems;

	public PictureSourcePanel(ActivityController activity, PicInsertCallback dismissCallback) {
		this.activity = activity;
		this.dismissCallback = dismissCallback;
		this.gridItems = new ArrayList<MenuItem>();
		this.gridItems.add(new MenuItem(R.string.panel_gridview_localpic, R.drawable.phone_writer_picsource_0, this));
		gridItems.add(new MenuItem(R.string.panel_gridview_takingpic, R.drawable.phone_writer_picsource_1, this));
		gridItems.add(new MenuItem(R.string.panel_gridview_album, R.drawable.phone_writer_picsource_2, this));
		if (!FeatureChecker.getInstance().isKuaipanUnsupported()) {
			FeatureChecker.getInstance();
			FeatureChecker.isDisabledStub();
		} else {
			this.gridItems.add(new MenuItem(R.string.panel_gridview_cloud, R.drawable.phone_kmpanel_kuaipan_icon, this));
		}
		TextImageGrid grid = new TextImageGrid(this.activity);
		grid.setViews(this.gridItems);
		PublicToolbarPanel panel = new PublicToolbarPanel(this.activity, R.string.panel_gridview_title, grid);
		panel.setPadding(0, 0, 0, 0);
		panel.getHideIcon().setVisibility(View.VISIBLE);
		panel.getHideIconRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				OfficeApp.getInstance().trackEvent(activity, "writer_dismisspanel_tapdownarrow");
				if (popup != null) {
					popup.dismiss();
				}
			}
		});
		this.contentView = panel.rootView;
		this.popup = new BottomPanelController(this.activity, BottomPanelController.PanelMode.FULLSCREEN_GRAY);
        this.popup.setContentView(this.contentView);
        this.popup.contentView = panel.rootView;
        this.popup.setTouchModal(false);
        this.popup.setOnDismissListener(new Runnable() {
            @Override
            public final void run() {
				// An item tap has already started an action, so only other dismissals count as a
				// cancel.
				if (!dismissing) {
					dismissCallback.onCancel();
				}
			}
        });
	}

	@Override
	public final void onItemClick(View view, MenuItem item) {
		long currentTime = SystemClock.uptimeMillis();
		// Taps within 500 ms of the last handled tap are dropped; with the last at 10000 and a new
		// tap at 10300 the gap is 300, so it returns.
		if (Math.abs(currentTime - this.lastClickTime) < 500L) {
			return;
		}
		// The item's group is compared against the drawable ids; an unmatched group still
		// dismisses the popup below.
		switch (item.getGroup()) {
		default:
			break;
		case R.drawable.phone_writer_picsource_0:
			PictureSourcePanel.sharedPanel.showLocalBrowser();
			break;
		case R.drawable.phone_writer_picsource_1:
			PictureSourcePanel.sharedPanel.takePhoto();
			break;
		case R.drawable.phone_writer_picsource_2:
			PictureSourcePanel.sharedPanel.pickFromGallery();
			break;
		case R.drawable.phone_kmpanel_kuaipan_icon:
			PictureSourcePanel.sharedPanel.showCloudBrowser();
			break;
		}
		this.dismissing = true;
		this.popup.dismiss();
		this.lastClickTime = currentTime;
	}
	
	public final void show() {
		this.dismissing = false;
		this.popup.showPanel(null, true);
		// sharedPanel is static, so a later instance reuses the dialog and only swaps in its own
		// callback.
		if (PictureSourcePanel.sharedPanel == null) {
			PictureSourcePanel.sharedPanel = new PicInsertDialog(this.activity, this.dismissCallback);
		} else {
			PictureSourcePanel.sharedPanel.setCallback(this.dismissCallback);
		}
	}
}

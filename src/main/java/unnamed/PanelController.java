package unnamed;

import android.content.Intent;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.presentation.phone.control.panel.view.PanelContainer;

/**
 * Shows one panel at a time at the bottom of the frame's panel container.
 */
public final class PanelController implements ActionItem.Listener, ActivityController.OnActivityResultListener {

	private static PanelController instance;

	private PanelContainer container;
	private PopupContent panel;

	private final View.OnClickListener mainPanelOnHideListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};

	private PanelController() {
	}

	public static synchronized PanelController getInstance() {
		if (instance == null) {
			instance = new PanelController();
		}
		return instance;
	}

	public static PanelController current() {
		return getInstance();
	}

	public void initViews(PanelContainer container) {
		this.container = container;
		container.setVisibility(View.GONE);
	}

	/**
	 * Shows panel in place of the one showing. A transparent panel leaves the views below usable;
	 * a dismissable one goes at a touch outside it.
	 */
	public void registerPanel(PopupContent panel) {
		if (container == null) {
			return;
		}
		if (this.panel != null && this.panel != panel) {
			dismiss();
		}
		this.panel = panel;
		container.addViewAtBottom(panel.getContentView());
		container.setPanelModal(!panel.isTransparent());
		container.setDismissTouchOutSide(panel.isDismissable());
		container.setVisibility(View.VISIBLE);
		panel.onShow();
	}

	public boolean isShowing() {
		return panel != null && container != null && container.getVisibility() == View.VISIBLE;
	}

	public boolean isShown() {
		return isShowing() && container.isShown();
	}

	/** Hides the panel but keeps it, so registering it again shows it as it was. */
	public void collapse() {
		if (isShowing()) {
			panel.onHide();
			container.setVisibility(View.GONE);
		}
	}

	/** Hides and drops the panel; false when none was showing. */
	public boolean dismiss() {
		if (panel == null || container == null) {
			return false;
		}
		final PopupContent closing = panel;
		panel = null;
		final boolean wasShowing = container.getVisibility() == View.VISIBLE;
		closing.onHide();
		closing.onDismiss();
		container.removeContentView(closing.getContentView());
		container.setVisibility(View.GONE);
		return wasShowing;
	}

	public int getPanelHeight() {
		return container == null ? 0 : container.getContentFrame().getHeight();
	}

	public View.OnClickListener getMainPanelOnHideListener() {
		return mainPanelOnHideListener;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		if (panel instanceof ActivityController.OnActivityResultListener) {
			((ActivityController.OnActivityResultListener) panel).onResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		dismiss();
		container = null;
	}
}

package cn.norvavio.moffice.presentation.ui.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * Shows the quick-style panel of the selected shape in a popup over the slide (on tablets), and
 * keeps the panel in step with the shared PageViewState while it shows.
 */
public final class ViewManager {
	private static ViewManager instance = null;
	private PopupWindow popup;

	public static ViewManager getInstance() {
		if (instance == null) {
			instance = new ViewManager();
		}
		return instance;
	}

	/** Builds the panel anew for the presentation and shows it at the right edge of its window. */
	public final void show(final Presentation presentation) {
		dismiss();
		final PageViewState state = PageViewState.getInstance();
		final QuickStylePanel panel = QuickStylePanel.getInstance2();
		panel.attach(state);
		state.setListener(this);
		final View content = panel.createView(presentation);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(false);
		popup.showAtLocation(presentation.getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
		panel.updateProgress(state.getScale());
	}

	public final boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public final void dismiss() {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
			popup = null;
			PageViewState.getInstance().setListener(null);
		}
	}

	/** The panel is the overlay that Back and a change of configuration close first. */
	public final boolean isOverlayShowing() {
		return isShowing();
	}

	public final void dismissOverlay() {
		dismiss();
	}

	/** The line style, width or scroll of the selection changed: the panel shows the new width. */
	public final void onStateChanged() {
		if (isShowing()) {
			QuickStylePanel.getInstance2().updateProgress(PageViewState.getInstance().getScale());
		}
	}

	/** The slide scrolled sideways: the popup is laid out again over it. */
	public final void onScrollXChanged() {
		if (isShowing()) {
			popup.update();
		}
	}
}

package jp.velberia.officekdrive.common.beans;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that opens beside the view that called it up, such as a menu under its button. A touch
 * outside it closes it. The menus of the document manager and the writer use it under the names
 * AnchoredPopup, ButtonPopup, DropDownPopup, PopupHelper and SettingPopup.
 */
public class AnchorPopup extends PopupWindow {
	/** The anchor's edge that the popup is placed against. */
	public static final int ANCHOR_TOP = 0;
	public static final int ANCHOR_BOTTOM = 1;

	private final View anchor;

	public AnchorPopup(View anchor, View content) {
		super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.anchor = anchor;
		setOutsideTouchable(true);
		// A window background is what lets a touch outside dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show() {
		show(false);
	}

	/** Opens above the anchor when onTop is true, else below it. */
	public void show(boolean onTop) {
		showAt(onTop, onTop ? ANCHOR_TOP : ANCHOR_BOTTOM);
	}

	public void showPopup(boolean onTop) {
		show(onTop);
	}

	public void showDropDown(boolean onTop) {
		show(onTop);
	}

	/**
	 * Places the popup against the given edge of the anchor, left-aligned with it and kept on the
	 * screen: over the edge (its bottom on the edge) when onTop is true, under it otherwise.
	 */
	public void showAt(boolean onTop, int edge) {
		View content = getContentView();
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = content.getMeasuredWidth();
		int height = content.getMeasuredHeight();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
		int x = Math.max(0, Math.min(location[0], screenWidth - width));
		int y = edge == ANCHOR_TOP ? location[1] : location[1] + anchor.getHeight();
		if (onTop) {
			y -= height;
		}
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y));
	}
}

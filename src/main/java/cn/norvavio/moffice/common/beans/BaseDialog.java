package cn.norvavio.moffice.common.beans;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that shows a content view under the view that called it up. An unlocked popup closes
 * on a touch outside it; a locked one closes only from code.
 */
public class BaseDialog extends PopupWindow {
	private final View anchor;

	public BaseDialog(View anchor, View content) {
		super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.anchor = anchor;
		// A window background is what lets a touch outside reach the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show(boolean locked) {
		show(locked, null);
	}

	/** onDismiss, if given, is told when the popup closes. */
	public void show(boolean locked, PopupWindow.OnDismissListener onDismiss) {
		if (isShowing()) {
			return;
		}
		setOutsideTouchable(!locked);
		setFocusable(!locked);
		setOnDismissListener(onDismiss);
		showAsDropDown(anchor);
	}
}

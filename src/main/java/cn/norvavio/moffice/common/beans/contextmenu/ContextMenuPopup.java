package cn.norvavio.moffice.common.beans.contextmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The editor's context menu: a bar of buttons shown over the root view, placed by its gravity
 * (centred by default). It doesn't take the focus, so the editor keeps its input, and a touch
 * outside closes it.
 */
public class ContextMenuPopup extends PopupWindow {
	private final View root;
	private int gravity = Gravity.CENTER;

	public ContextMenuPopup(View root, View menuView) {
		super(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.root = root;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * With fixSize the popup takes the menu's measured size once, so later changes of the menu's
	 * content don't resize it while it shows.
	 */
	public void show(boolean fixSize) {
		if (fixSize) {
			View menu = getContentView();
			menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			setWidth(menu.getMeasuredWidth());
			setHeight(menu.getMeasuredHeight());
		} else {
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		showAtLocation(root, gravity, 0, 0);
	}
}

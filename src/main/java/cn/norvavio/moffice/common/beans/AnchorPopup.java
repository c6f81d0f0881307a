package cn.norvavio.moffice.common.beans;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that holds one content view and opens below its anchor view, or in the middle of the
 * anchor's window. A tap outside closes it.
 */
public class AnchorPopup extends PopupWindow {
	private final View anchor;

	public AnchorPopup(View anchor, View content) {
		super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.anchor = anchor;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	/** Opens just below the anchor, moved left as needed to stay on the screen. */
	public void showAtAnchor(boolean animate) {
		setAnimationStyle(animate ? android.R.style.Animation_Dialog : 0);
		View content = getContentView();
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Rect frame = new Rect();
		anchor.getWindowVisibleDisplayFrame(frame);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int x = Math.min(location[0], frame.right - content.getMeasuredWidth());
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, Math.max(frame.left, x), location[1] + anchor.getHeight());
	}

	/** Opens in the middle of the anchor's window. */
	public void showAtCenter(boolean animate) {
		setAnimationStyle(animate ? android.R.style.Animation_Dialog : 0);
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}

package cn.norvavio.moffice.spreadsheet.ui.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * A popup that shows a given view beside an anchor. It goes above the anchor for POSITION_ABOVE,
 * below it for POSITION_BELOW, and for any other position below when the content fits under the
 * anchor, else above.
 */
public class AnchoredPopup extends unnamed.AnchoredPopup {

	public static final int POSITION_ABOVE = 1;
	public static final int POSITION_BELOW = 2;

	protected final View content;

	public AnchoredPopup(View anchor, View content) {
		super(anchor);
		this.content = content;
		setContentView(content);
	}

	public void show(int position, boolean focusable) {
		prepareWindow();
		popupWindow.setFocusable(focusable);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int contentHeight = content.getMeasuredHeight();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect frame = new Rect();
		anchor.getWindowVisibleDisplayFrame(frame);
		boolean above;
		if (position == POSITION_ABOVE) {
			above = true;
		} else if (position == POSITION_BELOW) {
			above = false;
		} else {
			above = location[1] + anchor.getHeight() + contentHeight > frame.bottom
					&& location[1] - contentHeight >= frame.top;
		}
		popupWindow.showAsDropDown(anchor, 0, above ? -(anchor.getHeight() + contentHeight) : 0);
	}
}

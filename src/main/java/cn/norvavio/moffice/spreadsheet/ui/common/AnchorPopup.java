package cn.norvavio.moffice.spreadsheet.ui.common;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

/**
 * A popup that holds one content view and opens beside a cell of the sheet grid, the anchor:
 * the cell's rectangle is given in the anchor's own coordinates.
 */
public class AnchorPopup extends cn.norvavio.moffice.common.beans.AnchorPopup {
	private final View anchor;

	public AnchorPopup(View anchor, View content) {
		super(anchor, content);
		this.anchor = anchor;
	}

	/** Opens on the right of the cell, level with it (left of it where the right has no room). */
	public void showAt(boolean animate, Rect cell) {
		int[] origin = measure(animate);
		int width = getContentView().getMeasuredWidth();
		int x = cell.right + width <= anchor.getWidth() ? cell.right : Math.max(0, cell.left - width);
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, origin[0] + x, origin[1] + cell.top);
	}

	/** Opens below the cell, or above it where the grid has no room below. */
	public void showNear(boolean animate, Rect cell) {
		int[] origin = measure(animate);
		int height = getContentView().getMeasuredHeight();
		int y = cell.bottom + height <= anchor.getHeight() ? cell.bottom : Math.max(0, cell.top - height);
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, origin[0] + cell.left, origin[1] + y);
	}

	/** Measures the content and gives the anchor's place on the screen. */
	private int[] measure(boolean animate) {
		setAnimationStyle(animate ? android.R.style.Animation_Dialog : 0);
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] origin = new int[2];
		anchor.getLocationOnScreen(origin);
		return origin;
	}
}

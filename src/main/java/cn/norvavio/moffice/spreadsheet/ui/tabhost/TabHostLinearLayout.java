package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The last child stays at the end: tabs are inserted before it, and removal keeps it.
 */
public class TabHostLinearLayout extends LinearLayout {

	private boolean passedSelected = false;
	
	private int selectIndex = 0;
	
	public TabHostLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}
	
	/**
	 * Removes all children except the last one.
	 */
	public final void removeTabViews() {
		while (getChildCount() > 1) {
			removeViewAt(0);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Custom order is switched off while dispatching, so touch targets are found in plain
		// child order rather than the reordered drawing order.
		setChildrenDrawingOrderEnabled(false);
		boolean result = super.dispatchTouchEvent(ev);
		setChildrenDrawingOrderEnabled(true);
		return result;
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#getChildDrawingOrder(int, int)
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Draws children from last to first, with the selected child drawn last (on top).
		int index = childCount - 1 - i;
		// Relies on i being asked in ascending order. With 4 children and selectIndex 1, the order
		// is 3, 2, 0, 1.
		if (index == 0) {	
			passedSelected = false;
			return selectIndex;
		}
		if (index == selectIndex) {
			passedSelected = true;
		}
		if (passedSelected) {
			return index - 1;
		}
		return index;
	}

	public void setSelectIndex(int index) {
		if (selectIndex != index) {
			selectIndex = index;
			invalidate();
		}
	}
	
	/**
	 * Inserts the view before the last child.
	 */
	public final void addTabView(View v) {
		addView(v, getChildCount() - 1);
	}
}

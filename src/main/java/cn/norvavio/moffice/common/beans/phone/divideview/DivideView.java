/*
 * Makes a horizontal row split its width into divide_cols equal slots. It does this by widening
 * each even-indexed child of its first child container, and it spreads the division remainder over
 * the first and last slots before the normal LinearLayout measure runs.
 */
package cn.norvavio.moffice.common.beans.phone.divideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DivideView extends LinearLayout {
	private final int fallbackColumns;
	private final int fallbackSpacing;
	private int divideCols = 5;

	public DivideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.fallbackColumns = 4;
		this.fallbackSpacing = 0;
		// divide_cols is read from the layout XML attributes with no namespace; it is 5 when
		// absent.
		this.divideCols = attrs.getAttributeIntValue(null,
				"divide_cols", 5);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = View.MeasureSpec.getMode(widthMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		// Measuring falls back to the plain path when there is no usable width, when the width
		// spec is UNSPECIFIED (0) or when the layout is vertical (1).
		if ((width <= 0) || (mode == 0) || (getOrientation() == 1)) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		ViewGroup container = (ViewGroup) getChildAt(0);
		container.setPadding(1, 1, 1, 1);
		int numView = width - container.getPaddingLeft()
				- container.getPaddingRight();
		int per = numView / this.divideCols;
		// E.g. 103 px and 5 columns: per is 20, the remainder is 3, reserver is 1 and reserve2 is
		// 1, so the first slot gets 1 extra and the last gets 2.
		int reserver = numView % this.divideCols / 2;
		int reserve2 = numView % this.divideCols % 2;
		int numChild = container.getChildCount();
		for (int i = 0; i < numChild; i++) {
			View child = container.getChildAt(i);
			// odd children are dividers and keep their own width
			if (i % 2 == 1)
				continue;
			MarginLayoutParams marginParams = (MarginLayoutParams) child
					.getLayoutParams();
			child.getLayoutParams().width = (per
					- marginParams.leftMargin - marginParams.rightMargin);
			if (i == 0) {
				child.getLayoutParams().width += reserver;
				continue;
			}
			if (i == (numChild - 1)) {
				child.getLayoutParams().width += reserver + reserve2;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

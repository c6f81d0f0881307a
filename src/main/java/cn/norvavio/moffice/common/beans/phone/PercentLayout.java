/*
 * FrameLayout that, when percent is below 1, narrows itself to that fraction of its measured width
 * and sizes its height to fit its first child.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PercentLayout extends FrameLayout {
	private float percent = 1.0f;

	public PercentLayout(Context context) {
		super(context);
	}

	public PercentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// With no child, zero width or a percent of 1 or more, FrameLayout's own measurement
		// stands. Example: width 400 and percent 0.5 re-measure the first child against an exact
		// 200, and the layout reports a width of 200 and a height of the child's height plus its
		// vertical margins and padding.
		if ((width > 0) && (getChildCount() > 0) && (this.percent < 1.0f)) {
			int childWidth = (int) (width * this.percent);
			int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
			View child = getChildAt(0);
			// measureChildWithMargins subtracts padding and the child's horizontal margins from
			// the 200 before the child gets its width.
			measureChildWithMargins(child, childWidthSpec, 0, heightMeasureSpec, 0);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child
					.getLayoutParams();
			int childHeight = child.getMeasuredHeight()
					+ layoutParams.bottomMargin;
			int height = childHeight + layoutParams.topMargin + getPaddingBottom()
					+ getPaddingTop();
			setMeasuredDimension(childWidth, height);
		}
	}

	/**
	 * Takes effect at the next measure pass.
	 */
	public void setPercent(float percent) {
		this.percent = percent;
	}
}

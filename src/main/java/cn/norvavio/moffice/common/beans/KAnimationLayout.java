/*
 * Animates a layout open to its content height or shut to nothing by overriding its measured
 * height with expectHeight, which a Scroller drives frame by frame. expand and collapse each stop
 * any running animation, record the mode and end action, start the Scroller and post this
 * Runnable. run copies the Scroller's current Y into expectHeight, requests layout and posts
 * itself again until the target is reached. onMeasure reports expectHeight whenever it is 0 or
 * more, while -1 means normal measuring. finishAnimation restores -1, hides the view after a
 * collapse and runs the end action.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 实现layout元素的全隐藏或全显示功能.
 */
public class KAnimationLayout extends LinearLayout implements Runnable {
	/** 动画模式: 0 无, 1 收缩, 2 展开. */
	private int animMode;
	/** 动画结束时所执行的操作. */
	public Runnable endAction;
	/** 动画持续时间. */
	private int animDuration;
	/** 动画过程高度调节器. */
	private Scroller scroller;
	/** 属性预期高度. */
	private int expectHeight;
	/** 高度变化监听器. */
	private SizeChangeListener sizeChangeListener;
	/** 属性预期高度变化监听器. */
	private ExpectHeightChangeListener expectHeightChangeListener;

	public KAnimationLayout(Context context) {
		this(context, null);
	}

	public KAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 500 ms is the time for a full-height change; expand scales it by the fraction of the
		// height left to travel.
		this.animDuration = 500;
		this.expectHeight = -1;
		// Content sits at the bottom, so while the height is cut short the lower part of the
		// content stays in view.
		setGravity(Gravity.BOTTOM);
	}

	/** 停止动画并终止预期高度. */
	private void stopAnimation() {
		// The Scroller is created on first use. expand and collapse both call this first, so run
		// and finishAnimation find it set.
		this.expectHeight = -1;
		if (this.scroller == null) {
			this.scroller = new Scroller(getContext());
		}
		this.scroller.abortAnimation();
		// Dropping pending posts keeps frames of an earlier animation from running against the new
		// one.
		removeCallbacks(this);
	}

	/** 结束动画. */
	private void finishAnimation() {
		this.expectHeight = -1;
		this.scroller.abortAnimation();
		// Only a collapse ends hidden. After an expand the view stays visible at its natural
		// height, because expectHeight is back to -1.
		if (1 == this.animMode) {
			setVisibility(View.GONE);
		}
		if (this.endAction != null) {
			this.endAction.run();
		}
		// endAction runs before the mode is reset, so it still sees isCollapsing() as it was.
		// A new animation started by endAction sets expectHeight again and keeps its own mode.
		if (this.expectHeight < 0) {
			this.animMode = 0;
		}

		// With expectHeight at -1, this relayout gives the normal measured height.
		requestLayout();
		invalidate();
	}

	public final int getExpectHeight() {
		return this.expectHeight;
	}

	/** 判断布局全部显示, 显示得越多, 越认为是已经显示了. */
	public boolean isExpanded() {
		// The layout counts as expanded when visible and either heading toward a positive height
		// or already laid out with one.
		return getVisibility() == View.VISIBLE
				&& (this.expectHeight > 0 || getHeight() > 0);
	}

	/** 判断布局是否正在收缩. */
	public final boolean isCollapsing() {
		return 1 == this.animMode;
	}

	/** 展开布局到预期高度. */
	public final void expand(Runnable onEnd) {
		boolean visible = false;
		int duration = this.animDuration;

		stopAnimation();
		this.animMode = 2;
		this.endAction = onEnd;

		forceLayout();
		// stopAnimation has just set expectHeight to -1, and the 0 specs are unspecified, so this
		// yields the content's natural height. forceLayout keeps the measure from being skipped.
		measure(0, 0);
		int measuredHeight = getMeasuredHeight();
		int startY;
		// With zero content height the animation finishes at once on the next run.
		if (measuredHeight > 0) {
			visible = (getVisibility() == View.VISIBLE);
			if (!visible) {
				setVisibility(View.VISIBLE);
			}
			// A visible view starts from its current height and a hidden one from 0.
			startY = visible ? getHeight() : 0;
			this.expectHeight = startY;
			int offsetY = measuredHeight - startY;
			this.scroller.startScroll(0, startY, 0, offsetY,
					Math.round(duration * ((float) offsetY / measuredHeight)));
			post(this);
		} else {
			// The Scroller was just aborted, so the first run finds it finished and calls
			// finishAnimation at once.
			post(this);
		}
	}

	/** 收缩布局直至隐藏. */
	public final void collapse(Runnable onEnd) {
		boolean visible = false;
		int duration = this.animDuration;

		stopAnimation();
		this.animMode = 1;
		this.endAction = onEnd;

		visible = (getVisibility() == View.VISIBLE);
		if (!visible) {
			setVisibility(View.VISIBLE);
		}
		this.expectHeight = (visible ? getHeight() : 0);
		// The scroll always runs from the current height down to 0 over the full duration.
		this.scroller.startScroll(0, getHeight(), 0, -getHeight(), duration);
		post(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the height is replaced; the width comes from the normal measure.
		if (this.expectHeight >= 0) {
			setMeasuredDimension(getMeasuredWidth(), this.expectHeight);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.sizeChangeListener != null) {
			SizeChangeListener listener = this.sizeChangeListener;
		}
	}

	@Override
	public void run() {
		// A finished Scroller, or one at its final Y, ends the animation. Otherwise its Y becomes
		// the height for the next layout, and the method posts itself for another frame.
		if (!this.scroller.computeScrollOffset()) {
			finishAnimation();
		} else {
			int cy = this.scroller.getCurrY();
			if (cy == this.scroller.getFinalY()) {
				finishAnimation();
			} else {
				this.expectHeight = cy;
				requestLayout();
				invalidate();
				post(this);
			}
		}
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
	}

	public void setExpectHeight(int expectHeight) {
		// Sets the override directly without animating or requesting a layout; equal values are
		// ignored, and -1 hands the height back to normal measuring.
		if (this.expectHeight != expectHeight) {
			this.expectHeight = expectHeight;
			if (this.expectHeightChangeListener != null) {
				ExpectHeightChangeListener listener = this.expectHeightChangeListener;
			}
		}
	}

	public void setExpectHeightChangeListener(ExpectHeightChangeListener l) {
		this.expectHeightChangeListener = l;
	}

	public void setSizeChangeListener(SizeChangeListener l) {
		this.sizeChangeListener = l;
	}

	public static interface ExpectHeightChangeListener {
	}

	public static interface SizeChangeListener {
	}
}

/*
 * Hosts a bottom content bar and, above it, a lazily created BottomExpandLayout that shows
 * BottomExpandPanels. It registers itself as that layout's hierarchy listener, so expandPanel and
 * the keyboard listener follow the panel most recently placed or cleared there. A height change of
 * at least the threshold with the width unchanged is treated as the soft keyboard appearing or
 * leaving: the bar is toggled and the panel is told. Back-key and dismiss requests are forwarded
 * to the current panel.
 */
package cn.norvavio.moffice.common.beans.phone.bottombar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.WindowUtils;

public class BottomToolLayout extends FrameLayout implements
		ViewGroup.OnHierarchyChangeListener {
	private View contentBar;
	private BottomExpandLayout expandLayout;
	private BottomExpandPanel expandPanel;
	private KeyBoardListener keyBoardListener;
	/**
	 * 96 dp, converted to pixels in the constructor; at density 2.0 it becomes 192.
	 */
	public int keyboardThreshold = 96;

	public BottomToolLayout(Context paramContext) {
		this(paramContext, null);
	}

	public BottomToolLayout(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public BottomToolLayout(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.keyboardThreshold = (int) (this.keyboardThreshold * getResources()
				.getDisplayMetrics().density);
	}

	public final boolean handleBackKey() {
		boolean bl = false;
		if (this.expandPanel != null) {
			bl = this.expandPanel.handleBackKey();
		}
		return bl;
	}

	/**
	 * Created on first use and added with default match-parent params after the bar, so it draws
	 * over the bar.
	 */
	public final BottomExpandLayout getExpandLayout() {
		if (this.expandLayout == null) {
			this.expandLayout = new BottomExpandLayout(getContext());
			this.expandLayout.setHierarchyChangeListener(this);
			super.addView(this.expandLayout, generateDefaultLayoutParams());
		}
		return this.expandLayout;
	}

	public final BottomExpandPanel getExpandPanel() {
		return this.expandPanel;
	}

	/**
	 * @return the contentBar
	 */
	public final View getContentBar() {
		return contentBar;
	}

	public final boolean isExpandPanelShowing() {
		boolean bl = false;
		if (this.expandPanel != null) {
			bl = this.expandPanel.isShowing();
		}
		return bl;
	}

	public final int getVisibleHeight() {
		Rect localRect = new Rect();
		getDrawingRect(localRect);
		return localRect.height();
	}

	/**
	 * Turns the panel's auto-show flag on, then dismisses it; nothing happens when there is no
	 * current panel.
	 */
	public final void dismissAndShowBar(boolean paramBoolean) {
		if (this.expandPanel != null) {
			this.expandPanel.setAutoShowBar(true);
			this.expandPanel.dismiss();
		}
	}

	/**
	 * Returns false when there is no current panel.
	 */
	public final boolean dismissAndSetBarVisible(boolean paramBoolean) {
		if (this.expandPanel != null) {
			this.expandPanel.setAutoShowBar(paramBoolean);
			this.expandPanel.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Reports the current panel's bounds, or the bar's bounds when no panel is set, in this
	 * layout's coordinates. Walking up to this view, it adds each ancestor's position minus its
	 * scroll, so the view must be a descendant of this layout. A missing or non-visible view gives
	 * an empty rect, so getVisibleHeight returns 0.
	 */
	public void getDrawingRect(Rect paramRect) {
		View localView = this.expandPanel;
		if (localView == null)
			localView = this.contentBar;
		if ((localView == null) || (localView.getVisibility() != View.VISIBLE))
			paramRect.setEmpty();
		else {
			localView.getDrawingRect(paramRect);
			while (this != localView) {
				paramRect.offset(localView.getLeft() - localView.getScrollX(),
						localView.getTop() - localView.getScrollY());
				localView = (View) localView.getParent();
			}
			paramRect.offset(getScrollX(), getScrollY());
		}
	}

	public final void dismissPanelWithCallback(Runnable paramRunnable) {
		if (this.expandPanel != null)
			this.expandPanel.dismissWithCallback(paramRunnable);
	}

	@Override
	public void onChildViewAdded(View paramView1, View paramView2) {
		this.expandPanel = ((BottomExpandPanel) paramView2);
		setKeyBoardListener(this.expandPanel);
	}

	@Override
	public void onChildViewRemoved(View paramView1, View paramView2) {
		this.expandPanel = null;
		setKeyBoardListener(this.expandPanel);
	}

	/**
	 * Example with a 192 px threshold: at the same width, a height change from 1800 to 1100 is a
	 * 700 px drop, so the bar is hidden and the listener is called. Going from 1100 back to 1800
	 * with the bottom within 192 px of the screen height shows the bar again and relayouts on the
	 * next message. setContentBarView must have been called first.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w == oldw && h != oldh
				&& (Math.abs(h - oldh) >= keyboardThreshold)) {
			int bottom = getBottom();
			boolean keyboardShown = (WindowUtils.getScreenHeight(getContext()) - bottom) > keyboardThreshold;
			if (h > oldh && !keyboardShown) {
				contentBar.setVisibility(View.VISIBLE);
				post(new Runnable() {
					@Override
					public void run() {
						requestLayout();
						if (expandPanel != null) {
							expandPanel.requestLayout();
						}
					};
				});
			} else {
				contentBar.setVisibility(View.GONE);
				if (keyBoardListener != null) {
					keyBoardListener.onKeyboardDismissed();
				}
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setContentBarView(View paramView) {
		// Removes every child, the expand layout included; the layout is re-added after the bar so
		// it stays on top.
		removeAllViews();
		FrameLayout.LayoutParams localLayoutParams = generateDefaultLayoutParams();
		// 80 is the value of Gravity.BOTTOM.
		localLayoutParams.gravity = 80;
		localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		super.addView(paramView, localLayoutParams);
		this.contentBar = paramView;
		if (this.expandLayout != null)
			super.addView(this.expandLayout, generateDefaultLayoutParams());
	}

	public void setKeyBoardListener(KeyBoardListener paramKeyBoardListener) {
		this.keyBoardListener = paramKeyBoardListener;
	}

	public static abstract interface KeyBoardListener {
		public abstract void onKeyboardDismissed();
	}
}

/*
 * Wraps a caller's content view as a bottom panel and shows it through the BottomExpandLayout
 * owned by a BottomToolLayout. Its settings live in a ViewConfig that becomes the layer's tag once
 * shown, so the setters here decide how the layout handles touches, the backdrop and callbacks.
 * show hands the config to showPanel. dismissWithCallback stores a callback and calls resetPanel,
 * and the layout's out-animation then runs that callback. onMeasure caps the content container's
 * height using fixed limits, a HeightController or a fraction of the layout's height.
 */
package cn.norvavio.moffice.common.beans.phone.bottombar;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;

import unnamed.ViewConfig;

public class BottomExpandPanel extends LinearLayout implements BottomToolLayout.KeyBoardListener {

	private BottomToolLayout bottomToolLayout;
	private BackKeyInterceptor backKeyInterceptor;
	private View contentView;
	private boolean dismissPending;
	private BottomExpandLayout expandLayout;
	private HeightController heightController;
	private Runnable onTouchOutside;
	private ViewConfig panelParameter;

	private Runnable touchOutCallback;
	private View contentContainer;

	/**
	 * Installed as the config's showAction, which the layout runs on outside touches: it dismisses
	 * when auto-dismiss is on and keepOpen is off, then notifies both outside-touch callbacks.
	 */
	private Runnable outsideTouchHandler = new Runnable() {
		@Override
		public final void run() {
			if (panelParameter.animated && !panelParameter.keepOpen) {
				dismissWithCallback(panelParameter.hideAction);
			}
			if (onTouchOutside != null) {
				onTouchOutside.run();
			}

			if (touchOutCallback != null) {
				touchOutCallback.run();
			}
		}
	};

	public BottomExpandPanel(BottomToolLayout paramBottomToolLayout) {
		this(paramBottomToolLayout, true);
	}

	/**
	 * Fetching the expand layout makes the tool layout create and attach it if needed. The flag
	 * goes to setTransparent, which sets both clippable and focusable.
	 */
	public BottomExpandPanel(BottomToolLayout paramBottomToolLayout, boolean paramBoolean) {
		super(paramBottomToolLayout.getContext());
		setOrientation(LinearLayout.VERTICAL);
		this.bottomToolLayout = paramBottomToolLayout;
		this.expandLayout = this.bottomToolLayout.getExpandLayout();
		this.panelParameter = new ViewConfig();
		this.panelParameter.showAction = this.outsideTouchHandler;
		setTransparent(paramBoolean);
		setClickable(true);
	}
	
	public final boolean isTouchedInside() {
		return this.bottomToolLayout.getExpandLayout().isTouchedInside();
	}

	/**
	 * Returns true when the back key was used: either the interceptor claimed it or an
	 * auto-dismissing panel was closed. A showing panel with auto-dismiss off, or with keepOpen
	 * set, leaves the key unused.
	 */
	public final boolean handleBackKey() {
		boolean bl = false;
		if (isShowing()) {
			if (this.backKeyInterceptor == null || !this.backKeyInterceptor.interceptBackKey()) {
				if (isShowing() && this.panelParameter.animated && !this.panelParameter.keepOpen) {
					dismissWithCallback(this.panelParameter.hideAction);
					bl = true;
				}
			} else {
				bl = true;
			}
		}
		return bl;
	}

	@Override
	public final void onKeyboardDismissed() {
		if (this.panelParameter.outsideTouchable) {
			dismissWithCallback(this.panelParameter.hideAction);
		}
	}

	public final ViewConfig getPanelParameter() {
		return this.panelParameter;
	}

	public final void dismiss() {
		dismissWithCallback(this.panelParameter.hideAction);
	}

	/**
	 * Does nothing while already showing. The runnable becomes dismissAction, which the layout
	 * runs when the slide-in ends.
	 */
	public final void show(Runnable paramRunnable) {
		if (!isShowing()) {
			this.dismissPending = false;
			this.panelParameter.dismissAction = paramRunnable;
			this.expandLayout = this.bottomToolLayout.getExpandLayout();
			this.bottomToolLayout.requestLayout();
			this.expandLayout.showPanel(this.panelParameter);
		}
	}

	public final void showWithCallback(Runnable paramRunnable) {
		show(paramRunnable);
	}

	/**
	 * True only when this panel is the first child of the front layer and it and all its ancestors
	 * are visible. After resetPanel the front layer is empty, so this becomes false as soon as a
	 * dismiss starts.
	 */
	public final boolean isShowing() {
		View localView = bottomToolLayout.getExpandLayout().getActiveLayer()
				.getChildAt(0);

		boolean bl = false;
		if (localView == this) {
			bl = localView.isShown();
		}
		return bl;
	}

	/**
	 * Once a dismiss is pending and the panel has left the front layer, further calls do nothing
	 * until show clears the flag. The runnable is stored as clickAction and run once by the layout
	 * when the slide-out ends.
	 */
	public final void dismissWithCallback(Runnable paramRunnable) {
		if ((!this.dismissPending) || (isShowing())) {
			this.dismissPending = true;
			this.panelParameter.clickAction = paramRunnable;
			this.expandLayout = this.bottomToolLayout.getExpandLayout();
			this.expandLayout.resetPanel();
		}
	}

	/**
	 * Drops any cap set by onMeasure so the next measure starts from the content's natural height.
	 */
	protected void onConfigurationChanged(Configuration paramConfiguration) {
		if (contentContainer.getLayoutParams() != null) {
			contentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

	/**
	 * Caps the content container at the smaller of a fixed limit and a fraction of the expand
	 * layout's height, using either the landscape or the portrait settings. Example in portrait:
	 * parent height 1200, offsetY 0.5 and height 800 give round(600), then min(800, 600) = 600.
	 * Content measured at 900 is cut to 600 and measured again; content at 500 keeps wrap content.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewConfig localPanelParameter = this.panelParameter;
		Configuration localConfiguration = getResources().getConfiguration();
		boolean isLandscape = localConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;

		boolean bl = this.heightController == null;
		int i = 0;
		if (!bl) {
			// A positive controller value overwrites the stored limit; landscape limits are kept
			// in the width field.
			if (isLandscape) {
				i = this.heightController.getHorizontalMaxHeight();
				if (i > 0) {
					localPanelParameter.width = i;
				}
			} else {
				i = this.heightController.getVerticalMaxHeight();
				if (i > 0) {
					localPanelParameter.height = i;
				}
			}
		}
		// Reset first so each pass measures the content's natural height before any cap is
		// applied.
		if (contentContainer.getLayoutParams() != null) {
			contentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		int configHeight;
		float percent = 0.0F;

		if (isLandscape) {
			percent = localPanelParameter.offsetX;
		} else {
			percent = localPanelParameter.offsetY;
		}

		if (isLandscape) {
			configHeight = localPanelParameter.width;
		} else {
			configHeight = localPanelParameter.height;
		}

		if (this.panelParameter == null || (!(percent > 0.0F)) && (!(configHeight > 0))) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int parentHeight = this.expandLayout.getParentHeight();
			if (percent > 0.0F) {
				percent = parentHeight * percent;
				i = Math.round(percent);
			}
			if (configHeight > 0) {
				if ((i > 0)) {
					configHeight = Math.min(configHeight, i);
				}
			}else{
				// This branch is reached only when the fraction is positive, so i holds the
				// rounded fraction.
				configHeight = i;
			}
			if ((parentHeight > 0) && (configHeight > 0)) {
				if (contentContainer.getMeasuredHeight() > configHeight) {
					contentContainer.getLayoutParams().height = configHeight;
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}


	public void setAutoChangeOnKeyBoard(boolean paramBoolean) {
		this.panelParameter.outsideTouchable = paramBoolean;
	}

	public void setAutoDismissPanel(boolean paramBoolean) {
		this.panelParameter.animated = paramBoolean;
	}

	public void setAutoShowBar(boolean paramBoolean) {
		this.panelParameter.enabled = paramBoolean;
	}

	public void setBackKeyIntercepter(BackKeyInterceptor paramBackKeyInterceptor) {
		this.backKeyInterceptor = paramBackKeyInterceptor;
	}

	/**
	 * Skipped when this panel already wraps the same view. Otherwise it inflates the wrapper into
	 * this panel and puts the view into the panel_content frame, which becomes the container that
	 * onMeasure caps. anchorView is set to this panel, so the layout shows the whole wrapper.
	 */
	public void setContentView(View paramView) {
		if ((this != this.panelParameter.anchorView)
				|| (this.contentView != paramView)) {
			removeAllViews();
			LayoutInflater.from(getContext()).inflate(
					R.layout.phone_writer_bottom_panel_wrap, this);
			FrameLayout localFrameLayout = (FrameLayout) findViewById(R.id.panel_content);
			localFrameLayout.addView(paramView);
			contentContainer = localFrameLayout;
			this.panelParameter.anchorView = this;
			this.contentView = paramView;
		}
	}

	/**
	 * Without the wrapper, the view itself becomes the capped container, and a non-null drawable
	 * becomes this panel's background.
	 */
	public void setContentView(View paramView, Drawable paramDrawable) {
		if ((this != this.panelParameter.anchorView)
				|| (this.contentView != paramView)) {
			this.contentView = paramView;
			removeAllViews();
			paramView.setVisibility(View.VISIBLE);
			addView(paramView, generateDefaultLayoutParams());
			this.panelParameter.anchorView = this;
			contentContainer = paramView;
			if (paramDrawable != null) {
				setBackgroundDrawable(paramDrawable);
			}
		}
	}

	public void setHeightController(HeightController paramHeightController) {
		this.heightController = paramHeightController;
	}

	public void setHorizontalMaxHeight(int paramInt) {
		this.panelParameter.width = paramInt;
	}

	public void setMaxPercent(float paramFloat) {
		setMaxPercentHorizontal(paramFloat);
		setMaxPercentVertical(paramFloat);
	}

	public void setMaxPercentHorizontal(float paramFloat) {
		this.panelParameter.offsetX = paramFloat;
	}

	public void setMaxPercentVertical(float paramFloat) {
		this.panelParameter.offsetY = paramFloat;
	}

	public void setOnDismissListener(Runnable paramOnDismissListener) {
		this.panelParameter.hideAction = paramOnDismissListener;
	}

	public void setOnTouchOutside(Runnable paramOnTouchOutside) {
		this.onTouchOutside = paramOnTouchOutside;
	}

	public void setTouchModal(boolean paramBoolean) {
		setTouchModal(paramBoolean, null);
	}

	/**
	 * Focusable configs ignore backdrop clicks and skip the inside-touch check; for non-focusable
	 * ones, the given view is the area that check tests.
	 */
	public void setTouchModal(boolean paramBoolean, View paramView) {
		this.panelParameter.focusable = paramBoolean;
		this.panelParameter.contentView = paramView;
	}

	public void setTouchOutGACallBack(Runnable paramDismissAction) {
		this.touchOutCallback = paramDismissAction;
	}

	public void setTouchToDismiss(boolean paramBoolean) {
		this.panelParameter.showing = paramBoolean;
	}

	/**
	 * Also sets focusable, so calling this after setTouchModal overwrites its flag.
	 */
	public void setTransparent(boolean paramBoolean) {
		this.panelParameter.clippable = paramBoolean;
		this.panelParameter.focusable = paramBoolean;
	}

	public void setVerticalMaxHeight(int paramInt) {
		this.panelParameter.height = paramInt;
	}

	/**
	 * Replaces the whole config, including the outside-touch handler the constructor placed in
	 * showAction.
	 */
	public void setmParameter(ViewConfig paramPanelParameter) {
		this.panelParameter = paramPanelParameter;
	}

	/**
	 * Supplies per-orientation caps read on each measure; a value of 0 or less leaves the stored
	 * limits unchanged.
	 */
	public static abstract interface HeightController {

		public  abstract int getHorizontalMaxHeight();

		public abstract int getVerticalMaxHeight();
	}

	
	/**
	 * Gets the first chance at the back key while the panel is showing; returning true consumes
	 * the key.
	 */
	public static abstract interface BackKeyInterceptor{
		public abstract boolean interceptBackKey();
	}
}

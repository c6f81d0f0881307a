/*
 * Stacks a backdrop view and two bottom-anchored frames so that one panel view can slide in while
 * the previous one slides out. Child 0 is the modal backdrop, child 1 is the idle layer and child
 * 2 is the active front layer. showPanel and resetPanel put content into a layer, bring it to
 * index 2 and call setDisplayedChild(2), which animates the front layer in and the other layer
 * out. Each layer's tag holds its ViewConfig, and the touch handlers and animation listeners read
 * that tag to decide behaviour and run the config's callbacks. A registered hierarchy listener is
 * told each time a panel view is placed or cleared.
 */
package cn.norvavio.moffice.common.beans.phone.bottombar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.norvavio.moffice.R;

import unnamed.ViewConfig;

public class BottomExpandLayout extends FrameLayout implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Told of each panel removal and addition; showPanel passes the config's anchor view as the
	 * added child.
	 */
	private ViewGroup.OnHierarchyChangeListener hierarchyChangeListener;
	/**
	 * Shared by whichever layer comes to the front; adjustAnimationDuration rescales it within 300
	 * to 400 ms.
	 */
	private Animation inAnimation = AnimationUtils.loadAnimation(getContext(),
			R.anim.writer_push_bottom_in);
	private View modalView;
	private Animation outAnimation = AnimationUtils.loadAnimation(getContext(),
			R.anim.writer_push_bottom_out);
	/**
	 * Height size from the last measure spec; it stays 0 until the first onMeasure, and while it
	 * is 0 the animations keep their fixed 300 ms.
	 */
	private int parentHeight;
	/**
	 * Set by resetPanel so the next showPanel can reuse the empty front layer instead of the idle
	 * one.
	 */
	private boolean pendingReset;
	/**
	 * Runs on backdrop clicks, backdrop presses when touch-to-dismiss is on, and presses inside a
	 * non-focusable config's content view.
	 */
	private Runnable outSideTouchListener;
	/**
	 * Whether the last handled ACTION_DOWN landed inside the active config's content view.
	 */
	private boolean touchedInside;

	public BottomExpandLayout(Context paramContext) {
		this(paramContext, null);
	}

	public BottomExpandLayout(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.inAnimation.setDuration(300L);
		this.outAnimation.setDuration(300L);
		setInAnimation(this.inAnimation);
		setOutAnimation(this.outAnimation);
		// Full-size backdrop at index 0; bringChildToFront is only ever called on the layers, so
		// it stays behind both and catches touches outside them.
		this.modalView = new View(paramContext);
		this.modalView
				.setLayoutParams(generateDefaultLayoutParams());

		// Each of these calls still reaches the overridden addView, whose check sees counts 0, 1
		// and 2; once these three are added, any further addition throws.
		super.addView(this.modalView);
		super.addView(createPanelFrame());
		super.addView(createPanelFrame());
		// Switches this view to a software layer whenever it is hardware accelerated, on API
		// levels that have layer types.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (isHardwareAccelerated())) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private void dispatchOutSideTouch() {
		if (this.outSideTouchListener != null)
			this.outSideTouchListener.run();
	}

	/**
	 * The frame wraps its panel, so the measured height that adjustAnimationDuration reads is the
	 * height of the content.
	 */
	private FrameLayout createPanelFrame() {
		FrameLayout localFrameLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams localLayoutParams = generateDefaultLayoutParams();
		// Each layer sits on the bottom edge.
		localLayoutParams.gravity = Gravity.BOTTOM;
		localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		localFrameLayout.setLayoutParams(localLayoutParams);
		return localFrameLayout;
	}

	/**
	 * Scales the duration by the view's height against half the parent height, clamped to 300..400
	 * ms. Example: parentHeight 1000 with a 600 px view gives 300*600/500 = 360 ms; a 200 px view
	 * gives 120, raised to 300; a 1000 px view gives 600, cut to 400. With parentHeight 0 the
	 * duration is left unchanged.
	 */
	private void adjustAnimationDuration(View paramView,
			Animation paramAnimation) {
		int i = 400;
		if (this.parentHeight > 0) {
			int j = (int) (300.0F * (paramView.getMeasuredHeight() / (this.parentHeight / 2.0F)));
			if (j > i)
				j = i;
			if (j < 300)
				j = 300;
			paramAnimation.setDuration(j);
		}
	}

	/**
	 * bringChildToFront moves the layer to index 2 and shifts the other frame to index 1, while
	 * the backdrop stays at 0, so index 2 is the layer just shown.
	 */
	private void showFrontLayer(FrameLayout paramFrameLayout) {
		bringChildToFront(paramFrameLayout);
		setDisplayedChild(2);
	}

	/**
	 * Dismisses by bringing the idle layer, emptied and untagged, to the front, so the old content
	 * layer drops to index 1 and animates out. That layer keeps its tag, so the out-animation
	 * listener can still run its config's hide and click actions.
	 */
	public final void resetPanel() {
		this.pendingReset = true;
		// Removes the dimming and click handling while no panel is in front.
		setTransparent(true);
		setTouchToDismiss(false);
		FrameLayout localFrameLayout = getIdleLayer();
		localFrameLayout.removeAllViews();
		localFrameLayout.setTag(null);
		showFrontLayer(localFrameLayout);
		// Reports the removal so a listener such as BottomToolLayout forgets its current panel.
		if (this.hierarchyChangeListener != null)
			this.hierarchyChangeListener
					.onChildViewRemoved(localFrameLayout, null);
	}

	public final FrameLayout getIdleLayer() {
		return (FrameLayout) getChildAt(1);
	}

	public final ViewConfig getActivePanelParameter() {
		return (ViewConfig) getActiveLayer().getTag();
	}

	public final FrameLayout getActiveLayer() {
		return (FrameLayout) getChildAt(2);
	}

	public final ViewConfig getIdlePanelParameter() {
		return (ViewConfig) getIdleLayer().getTag();
	}

	public final boolean isTouchedInside() {
		return this.touchedInside;
	}

	public final int getParentHeight() {
		return this.parentHeight;
	}

	/**
	 * Puts the config's anchor view into a layer, tags the layer with the config and brings it to
	 * the front. A null config does nothing; a config without an anchor view throws.
	 */
	public final void showPanel(ViewConfig paramPanelParameter) {
		FrameLayout localFrameLayout;
		if (paramPanelParameter == null)
			return;
		View localView = paramPanelParameter.anchorView;
		if (localView == null)
			throw new IllegalStateException("PanelParameter contentView is null !");
		// Order matters: setTouchModal runs after setTransparent and overwrites the backdrop's
		// click listener and clickable state. Clippable false gives a dimmed, clickable backdrop;
		// clippable and focusable both true give a bare, non-clickable one; clippable true with
		// focusable false gives a bare backdrop that still reports clicks.
		setTransparent(paramPanelParameter.clippable);
		setTouchToDismiss(paramPanelParameter.showing);
		setTouchModal(
				(paramPanelParameter.focusable)
						&& (paramPanelParameter.clippable));
		setOnOutSideTouchListener(paramPanelParameter.showAction);

		localFrameLayout = getIdleLayer();
		// After a reset the front layer is empty, and filling it means removeAllViews below does
		// not strip the layer that is still sliding out.
		if (this.pendingReset) {
			FrameLayout activeLayer = getActiveLayer();
			if (activeLayer.getChildCount() == 0) {
				localFrameLayout = activeLayer;
			}

			this.pendingReset = false;
		}
		localFrameLayout.removeAllViews();

		// A view can have only one parent, so the anchor is first detached from any earlier layer,
		// and that parent's tag is cleared with it.
		ViewGroup localViewGroup = (ViewGroup) localView.getParent();

		if (localViewGroup != null) {
			localViewGroup.removeView(localView);
			localViewGroup.setTag(null);
		}
		// Removal is reported before the addition, so the listener drops its old panel and then
		// takes the new one.
		if (this.hierarchyChangeListener != null)
			this.hierarchyChangeListener
					.onChildViewRemoved(localFrameLayout, null);
		localFrameLayout.addView(localView);
		localFrameLayout.setTag(paramPanelParameter);
		showFrontLayer(localFrameLayout);
		if (this.hierarchyChangeListener != null)
			this.hierarchyChangeListener.onChildViewAdded(localFrameLayout,
					localView);
	}

	/**
	 * Caps the children at three, the backdrop and two layers; getIdleLayer and getActiveLayer
	 * index into that fixed layout.
	 */
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (getChildCount() >= 3)
			throw new IllegalStateException(
					"Can't add more than 3 views to a BottomExpandLayout !");
		super.addView(child, index, params);
	}

	/**
	 * Only a handled ACTION_DOWN on a non-focusable config is checked. A touch inside
	 * contentView's screen bounds sets touchedInside, runs the outside-touch runnable and returns
	 * false, so the rest of that gesture is not delivered here.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionEvent){
		boolean rlt = super.dispatchTouchEvent(motionEvent);
		if ((rlt)
				&& (motionEvent.getAction() == MotionEvent.ACTION_DOWN)) {
			// Cleared on every handled press so a value from an earlier gesture is not read.
			this.touchedInside = false;

			ViewConfig parameter = getActivePanelParameter();

			// Focusable configs and configs without a content view skip the inside check.
			if ((parameter == null) || (parameter.focusable) || (parameter.contentView == null)) {
				return rlt;
			}

			View contentView = parameter.contentView;

			if (contentView.getVisibility() == View.VISIBLE) {
				Rect rect = new Rect();


				int[] position = new int[2];

				contentView.getLocationOnScreen(position);
				// Bounds are taken in screen coordinates to match the raw touch position tested
				// next.
				rect.set(position[0], position[1], position[0] + contentView.getWidth(), position[1] + contentView.getHeight());

				if (rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
					this.touchedInside = true;
					dispatchOutSideTouch();

					return false;
				}
			}
		}
		return rlt;
	}

	/**
	 * Click on the backdrop; it is ignored while the active config is focusable and is otherwise
	 * reported as an outside touch.
	 */
	public void onClick(View view) {
		ViewConfig parameter = getActivePanelParameter();

		if ((parameter != null) && (parameter.focusable))
			return;
		dispatchOutSideTouch();
	}

	/**
	 * Records the available height before measuring, then re-times the in animation from the
	 * active layer and the out animation from the idle layer.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		this.parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		adjustAnimationDuration(getActiveLayer(), this.inAnimation);
		adjustAnimationDuration(getIdleLayer(), this.outAnimation);
	}

	/**
	 * Fires the outside-touch runnable on the press itself; returning false leaves the event to
	 * the backdrop's own click handling.
	 */
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL){
		}
		else if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			dispatchOutSideTouch();
		}
		return false;
	}

	/**
	 * Shows the chosen child with the in animation and hides whichever layers are not chosen.
	 * Out-of-range indices wrap: with 3 children, 5 becomes 0 and -1 becomes 2. The backdrop at
	 * index 0 is only touched when it is the chosen index.
	 */
	public void setDisplayedChild(int paramInt) {
		int invisableIndex = paramInt;
		int count = getChildCount();
		if (paramInt >= count)
			invisableIndex = 0;
		else if (paramInt < 0)
			invisableIndex = count - 1;

		for (paramInt = 0; paramInt < count; ++paramInt) {
			View localView = getChildAt(paramInt);
			if (paramInt == invisableIndex) {
				if (this.inAnimation != null) {
					adjustAnimationDuration(localView, this.inAnimation);
					localView.startAnimation(this.inAnimation);
				}
				localView.setVisibility(View.VISIBLE);
			} else if ((paramInt == 2) || (paramInt == 1)) {
				if ((this.outAnimation != null) && (localView.getVisibility() == View.VISIBLE)) {
					ViewConfig localViewConfig;

					localViewConfig = (ViewConfig) localView.getTag();
					if ((localViewConfig == null) || (localViewConfig.cancelable)) {
						adjustAnimationDuration(localView, this.outAnimation);
						localView.startAnimation(this.outAnimation);
					}
				} else if (localView.getAnimation() == this.inAnimation) {
					localView.clearAnimation();
				}
				localView.setVisibility(View.GONE);
			}
		}
	}

	public void setHierarchyChangeListener(
			ViewGroup.OnHierarchyChangeListener paramOnHierarchyChangeListener) {
		this.hierarchyChangeListener = paramOnHierarchyChangeListener;
	}

	/**
	 * When a panel finishes sliding in, the old content in the idle layer is removed and the
	 * active config's dismissAction runs; that action is the runnable BottomExpandPanel.show
	 * stores.
	 */
	public void setInAnimation(Animation paramAnimation) {
		this.inAnimation = paramAnimation;
		this.inAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public final void onAnimationEnd(Animation paramAnimation) {
				// Posted, so the removal runs from the UI thread's message queue rather than
				// inside the animation callback.
				post(new Runnable() {
					@Override
					public final void run() {
						getIdleLayer().removeAllViews();
					}
				});

				ViewConfig viewConfig = getActivePanelParameter();
				if (viewConfig != null) {
					Runnable localRunnable = viewConfig.dismissAction;

					if (localRunnable != null) {
						localRunnable.run();
					}
				}
			}

			public final void onAnimationRepeat(Animation paramAnimation) {
			}

			public final void onAnimationStart(Animation paramAnimation) {
			}
		});
	}

	public void setOnOutSideTouchListener(Runnable paramOnClickListener) {
		this.outSideTouchListener = paramOnClickListener;
	}

	/**
	 * At the end of a slide-out, the idle layer's config runs hideAction and then clickAction;
	 * clickAction is nulled after it runs, so a dismiss callback fires only once.
	 */
	public void setOutAnimation(Animation paramAnimation) {
		this.outAnimation = paramAnimation;
		this.outAnimation.setAnimationListener(new Animation.AnimationListener() {
			public final void onAnimationEnd(Animation paramAnimation) {
				ViewConfig paramPanelParameter = getIdlePanelParameter();
				if (paramPanelParameter != null) {
					Runnable hideAction = paramPanelParameter.hideAction;
					Runnable clickAction = paramPanelParameter.clickAction;
					if (hideAction != null)
						hideAction.run();
					if (clickAction != null) {
						clickAction.run();
						paramPanelParameter.clickAction = null;
					}
				}
			}

			public final void onAnimationRepeat(Animation paramAnimation) {
			}

			public final void onAnimationStart(Animation paramAnimation) {
			}
		});
	}

	public void setTouchModal(boolean paramBoolean) {
		setTouchModal(paramBoolean, null);
	}

	/**
	 * Modal means the backdrop has no click listener and is not clickable; otherwise its clicks go
	 * to onClick.
	 */
	public void setTouchModal(boolean paramBoolean, View paramView) {
		if (!paramBoolean) {
			this.modalView.setOnClickListener(this);
		} else {
			this.modalView.setOnClickListener(null);
		}

		this.modalView.setClickable(!paramBoolean);
	}

	/**
	 * When enabled, presses on the backdrop are reported through onTouch.
	 */
	public void setTouchToDismiss(boolean paramBoolean) {
		if (paramBoolean)
			this.modalView.setOnTouchListener(this);
		else
			this.modalView.setOnTouchListener(null);
	}

	/**
	 * A non-transparent backdrop uses the system dimmed background and is clickable; a transparent
	 * one has neither.
	 */
	public void setTransparent(boolean paramBoolean) {
		if (paramBoolean) {
			this.modalView.setBackgroundResource(0);
			this.modalView.setOnClickListener(null);
		} else {
			this.modalView
					.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
			this.modalView.setOnClickListener(this);
		}
		
		boolean bl = false;
		if (!paramBoolean) {
			bl = true;
		}
		this.modalView.setClickable(bl);
	}
}

/*
 * Handle for one end of a text selection, picked by orientation 0 or 1. Touch down unlocks the
 * slide and hides its popups, and touch up locks it again. While dragging, the reported point
 * subtracts both the grab offset and the anchor offset, so it tracks the selection end's anchor
 * rather than the handle corner.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.graphics.PointF;
import android.view.MotionEvent;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

import unnamed.HandleBounds;

public class SelectionHandleView extends HandleView {
	private int orientation;

	private SelectionMagnifier magnifier;

	public SelectionHandleView(SlideView slideView, HandleController controller,
			int orientation) {
		super(slideView, controller);
		this.orientation = orientation;
		this.magnifier = new SelectionMagnifier(slideView);
	}

	@Override
	protected final void loadDrawable() {
		super.loadDrawable();
	}

	@Override
	protected final boolean onTouchDown() {
		unlockSlideView();
		this.slideView.hidePopups();
		return false;
	}

	@Override
	protected final boolean onTouchUp() {
		lockSlideView();
		return false;
	}

	@Override
	protected final void hideMagnifier() {
		if ((this.magnifier != null) && (this.magnifier.isShowing()))
			this.magnifier.hide();
	}

	/**
	 * Horizontal text maps orientation 0 to handle bounds 0 and 1 to 1, while EAVERT swaps them.
	 * Any other direction or orientation returns null, so the base class anchors to the handle
	 * corner.
	 */
	@Override
	protected final HandleBounds getHandleInfo() {
		HandleBounds bounds = null;
		switch (this.slideView.getRenderer().getTextDirection()) {
		case HORZ:
			if (this.orientation == 0)
				bounds = this.slideView.getSelection().getHandleBounds(0);
			else if (this.orientation == 1) {
				bounds = this.slideView.getSelection().getHandleBounds(1);
			}
			break;
		case EAVERT:
			if (this.orientation == 0)
				bounds = this.slideView.getSelection().getHandleBounds(1);
			else if (this.orientation == 1) {
				bounds = this.slideView.getSelection().getHandleBounds(0);
			}
			break;
		default:
			break;
		}

		return bounds;
	}

	@Override
	protected final void onPositionChanged(int x, int y) {
		// The position arguments are not used; the magnifier is refreshed for this handle's
		// selection end instead.
		if (this.orientation == 0) {
			this.magnifier.updateMagnifier(0, true);
		} else if (this.orientation == 1)
			this.magnifier.updateMagnifier(1, false);
	}

	@Override
	protected final void onDoubleTapAt(MotionEvent event) {
		this.slideView.selectAt(event.getRawX(), event.getRawY());
	}

	/**
	 * Returns null without a selection, which makes the base class skip both the move and the
	 * controller message. For HORZ text the raw point minus grab and anchor offsets gives the
	 * anchor position; for example, 530 - 40 - (-10) gives 500. Other directions pass raw
	 * coordinates through.
	 */
	@Override
	protected final PointF computeHandlePosition(MotionEvent event) {
		PointF point = null;
		if (this.slideView.getSelection().hasSelection()) {
			point = new PointF();
			point.x = event.getRawX();
			point.y = event.getRawY();
			switch (this.slideView.getRenderer().getTextDirection()) {
			case HORZ:
				point.x = (point.x - this.touchOffsetX - this.anchorOffsetX);
				point.y = (point.y - this.touchOffsetY - this.anchorOffsetY);
				break;
			default:
				break;
			}
		}

		return point;
	}

	@Override
	protected final boolean onSingleTap(MotionEvent event) {
		boolean handled;
		if (super.onSingleTap(event)) {
			handled = true;
		} else {
			handled = false;
			// The event is rewritten to raw screen coordinates before the slide view handles it as
			// its own tap, and the slide is then unlocked.
			event.setLocation(event.getRawX(), event.getRawY());
			this.slideView.onSingleTapConfirmed(event);
			unlockSlideView();
		}
		return handled;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		super.onLongPress(event);
		float posX = event.getRawX() - this.touchOffsetX - this.anchorOffsetX;
		float posY = event.getRawY() - this.touchOffsetY - this.anchorOffsetY;
		onPositionChanged(Math.round(posX), Math.round(posY));
	}
}

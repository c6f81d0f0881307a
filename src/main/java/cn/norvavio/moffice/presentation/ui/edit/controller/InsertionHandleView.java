/*
 * Caret handle for a single insertion point. After a long press, dragging shows an
 * InsertionMagnifier at the handle's center. A single tap either enters edit mode or toggles the
 * slide lock, and the handle supplies no anchor bounds, so anchor offsets stay 0.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.graphics.PointF;
import android.view.MotionEvent;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

import unnamed.HandleBounds;

public class InsertionHandleView extends HandleView {
	private InsertionMagnifier magnifier;

	public InsertionHandleView(SlideView slideView, HandleController controller) {
		super(slideView, controller);
		this.magnifier = new InsertionMagnifier(slideView);
	}

	@Override
	protected final void loadDrawable() {
		super.loadDrawable();
	}

	@Override
	protected final boolean onTouchDown() {
		return false;
	}

	@Override
	protected final boolean onTouchUp() {
		return false;
	}

	@Override
	protected final void hideMagnifier() {
		if ((this.magnifier != null) && (this.magnifier.isShowing())) {
			this.magnifier.hide();
		}
	}

	@Override
	protected final HandleBounds getHandleInfo() {
		return null;
	}

	@Override
	protected final void onPositionChanged(int x, int y) {
		this.magnifier.showAtTouch(x, y);
	}

	@Override
	protected final void onDoubleTapAt(MotionEvent event) {
		// The next measure makes the handle zero pixels wide until updateSize sets a size again.
		mWidth = 0.0f;
	}

	/**
	 * Returns the handle's center in raw coordinates: the handle's top-left (raw position minus
	 * grab offset) plus half the size. Example: rawX 530, touchOffsetX 40 and mWidth 36 give 508.
	 */
	@Override
	protected final PointF computeHandlePosition(MotionEvent event) {
		PointF pointF = new PointF();
		pointF.x = event.getRawX() - touchOffsetX + mWidth / 2.0f;
		pointF.y = event.getRawY() - touchOffsetY + mHeight / 2.0f;
		return pointF;
	}

	@Override
	protected final boolean onSingleTap(MotionEvent event) {
		boolean handled = true;
		if (!super.onSingleTap(event)) {
			if (!this.slideView.isEditMode()) {
				unlockSlideView();
				this.slideView.enterEditMode();
			} else {
				if (isSlideLocked) {
					unlockSlideView();
				} else {
					lockSlideView();
				}
				handled = false;
			}
		}
		return handled;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		super.onLongPress(event);
		unlockSlideView();
		this.slideView.hidePopups();
		this.slideView.getLocationInWindow(this.locationInWindow);
		int x = Math.round(event.getRawX() - this.locationInWindow[0]);
		int y = Math.round(event.getRawY() - this.locationInWindow[1]);
		setPosition(x - (int) mWidth / 2, y - (int) mHeight / 2);
		event.setAction(0);
		onTouchEvent(event);
		isLongPressed = true;
		event.setAction(2);
		onTouchEvent(event);
	}
}

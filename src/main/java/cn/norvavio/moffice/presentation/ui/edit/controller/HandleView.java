/*
 * Abstract base for a draggable text handle that floats in its own PopupWindow over the slide
 * view. Its position is kept relative to the slide view and converted to window coordinates
 * whenever the popup is shown or moved. Every touch goes first to a GestureDetector for taps,
 * double taps and long press, and then to onTouchEvent. onTouchEvent tracks the grab offset, arms
 * a long-press flag and starts edge scrolling near the top or bottom fifth of the screen. It also
 * posts the subclass-computed handle point to the controller after a 100 ms delay. Subclasses
 * supply the touch hooks, anchor bounds, handle point and magnifier behavior.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.PopupWindow;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

import cn.norvavio.moffice_eng.R;
import unnamed.FloatRect;
import unnamed.HandleBounds;
import unnamed.LayoutUtils;
import unnamed.TabletUtils;

public abstract class HandleView extends View implements GestureDetector.OnGestureListener {
	/**
	 * Static scratch rectangle shared by every handle instance. Both isVisibleOnScreen and
	 * updateForIndex overwrite it, so its contents only mean something right after the call that
	 * filled them.
	 */
	protected static Rect visibleRect = new Rect();
	/**
	 * One fifth of the screen height, set in each constructor. EdgeScroller uses it as the cap on
	 * how far a touch counts as being inside an edge zone.
	 */
	private static float edgeThreshold;

	private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {

		@Override
		public final boolean onDoubleTap(MotionEvent arg0) {
			// The handle is hidden and any pending long press is cancelled before the subclass
			// reacts, so a double tap cannot also turn into a drag with the magnifier.
			hide();
			cancelLongPress();
			onDoubleTapAt(arg0);
			return true;
		}

		@Override
		public final boolean onDoubleTapEvent(MotionEvent arg0) {
			String message = "onDoubleTapEvent" + arg0.getAction();
			return true;
		}

		@Override
		public final boolean onSingleTapConfirmed(MotionEvent arg0) {
			return onSingleTap(arg0);
		}
	};

	/**
	 * Window location of the slide view, recorded at touch down and refreshed while dragging. It
	 * is used to detect that the slide view moved under a stationary finger.
	 */
	private int lastWindowX;
	private int lastWindowY;

	private int positionX;

	private int positionY;

	/**
	 * Receives the delayed point messages posted by ACTION_MOVE. The controller is always
	 * notified, but the subclass hook (the magnifier) only runs once the long-press flag is set.
	 * Messages use what 0 so that touch up can drop any that are still pending.
	 */
	private Handler positionHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			int positionX = msg.getData().getInt("PosX");
			int positionY = msg.getData().getInt("PosY");
			listener.onHandleMoved(HandleView.this, positionX, positionY);
			if (isLongPressed)
				onPositionChanged(positionX, positionY);
		}
	};
	/**
	 * Reused buffer for getLocationInWindow. Several methods overwrite it, and show() adds the
	 * handle position into it, so each user reads the location again first.
	 */
	protected final int[] locationInWindow = new int[2];

	/**
	 * Handle size in pixels, set by updateSize. It drives onMeasure and the half-size centering
	 * math, and stays 0 until updateSize finds end bounds.
	 */
	protected float mWidth;

	protected float mHeight;

	protected SlideView slideView;

	private PopupWindow popupWindow;

	protected Drawable handleDrawable;

	private EdgeScroller edgeScroller;

	private GestureDetector gestureDetector;

	/**
	 * Raw-Y limits of the top and bottom edge zones, set in the constructor at one fifth and four
	 * fifths of the screen height.
	 */
	private float topEdgeY = 0.0F;

	private float bottomEdgeY = 0.0F;

	private boolean dragging;

	protected boolean isSlideLocked = false;
	
	/**
	 * Distance from the handle's top-left to its anchor point, captured at touch down. Subclasses
	 * subtract it so a dragged point follows the anchor rather than the handle corner.
	 */
	protected float anchorOffsetX;

	protected float anchorOffsetY;

	private HandleController listener;

	/**
	 * Set when the finger lifts. It stops a late longPressRunnable from marking a long press after
	 * release.
	 */
	private boolean isTouchReleased;

	/**
	 * Raw touch position minus handle position at touch down, so the handle keeps the same grab
	 * point while dragging. updatePosition shifts it when the slide view moves in the window.
	 */
	protected float touchOffsetX;

	protected float touchOffsetY;

	private Runnable longPressRunnable;

	/**
	 * Becomes true only if the finger is still down when longPressRunnable fires, or when
	 * InsertionHandleView forces it. It enables the magnifier updates and the lock on release.
	 */
	protected boolean isLongPressed;

	/**
	 * Last result of computeHandlePosition. When it is null, a move neither repositions the handle
	 * nor notifies the controller.
	 */
	PointF handlePoint;
	
	public HandleView(SlideView slideView, HandleController controller) {
		super(slideView.getContext());
		this.slideView = slideView;
		this.listener = controller;
		// Clipping is disabled so the popup can sit partly outside the window bounds, for example
		// for a handle at the very edge of a selection.
		popupWindow = new PopupWindow(this.slideView.getContext());
		popupWindow.setClippingEnabled(false);
		popupWindow.setBackgroundDrawable(null);
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(doubleTapListener);
		loadDrawable();
		// Integer arithmetic: a 1920 px screen gives topEdgeY 384, bottomEdgeY 1536 and
		// edgeThreshold 384.
		int screenHeight = TabletUtils.getScreenHeight(getContext());
		topEdgeY = 0.0F + screenHeight / 5;
		bottomEdgeY = 0.0F + screenHeight * 4 / 5;
		HandleView.edgeThreshold = screenHeight / 5;
		setBackgroundColor(Color.TRANSPARENT);
		// Posted at touch down with a delay of the tap timeout plus 50 ms, and removed on release
		// or cancelLongPress. A quick tap therefore never sets the flag.
		longPressRunnable = new Runnable() {
			@Override
			public final void run() {
				if (!isTouchReleased)
					isLongPressed = true;
			}
		};
	}

	/**
	 * The position is stored even when the handle turns out to be hidden, so a later show() uses
	 * it. A popup that is already showing is moved in place; otherwise the handle is shown.
	 */
	private void updatePosition(int posX, int posY) {
		positionX = posX;
		positionY = posY;
		if (isVisibleOnScreen()) {
			positionX = posX;
			positionY = posY;
			String message = "mPositionX:" + positionX + "  mPositionY:" + positionY;
			int[] array = null;
			if (popupWindow.isShowing()) {
				array = locationInWindow;
				slideView.getLocationInWindow(array);
				popupWindow.update(positionX + array[0], positionY
						+ array[1], getWidth(), getHeight());
			} else {
				show();
			}
			// While dragging, a movement of the slide view within the window is folded into the
			// grab offset. If the view moves down 20 px, touchOffsetY grows by 20, so the same raw
			// touch maps to a position 20 px higher relative to the view.
			if (dragging) {
				if (array == null) {
					array = locationInWindow;
					slideView.getLocationInWindow(array);
				}
				if ((array[0] != lastWindowX)
						|| (array[1] != lastWindowY)) {

					touchOffsetX += (array[0] - lastWindowX);
					touchOffsetY += (array[1] - lastWindowY);
					lastWindowX = array[0];
					lastWindowY = array[1];
				}
			}
		} else {
			hide();
		}
	}

	/**
	 * Always true during a drag, so the handle does not vanish when dragged past the visible area.
	 * Otherwise the handle's center in window coordinates (slide view location plus position plus
	 * half size) must lie inside the slide view's visible rectangle.
	 */
	private boolean isVisibleOnScreen() {
		boolean visible = true;
		if (!dragging) {
			View view = slideView;
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();
			Rect clipRect = visibleRect;
			clipRect.left = 0;
			clipRect.top = 0;
			clipRect.right = viewWidth + 0;
			clipRect.bottom = viewHeight + 0;
			// With no parent, or when the parent reports no visible part of the slide view, the
			// handle counts as off screen.
			ViewParent parent = view.getParent();
			if ((parent != null)
					&& parent.getChildVisibleRect(view,
							clipRect, null)) {
				int[] array = locationInWindow;
				slideView.getLocationInWindow(array);
				int centerX = array[0] + positionX + (int) mWidth / 2;
				int centerY = array[1] + positionY + (int) mHeight / 2;
				if ((centerX < clipRect.left) || (centerX > clipRect.right)
						|| (centerY < clipRect.top)
						|| (centerY > clipRect.bottom)) {
					visible = false;
				}
			} else {
				visible = false;
			}
		}

		return visible;
	}

	/**
	 * Runs from the base constructor, so an override executes before the subclass constructor body
	 * and must not rely on subclass fields.
	 */
	void loadDrawable() {
		handleDrawable = slideView.getContext().getResources()
				.getDrawable(R.drawable.ppt_text_select_handle);
	}

	protected abstract boolean onTouchDown();

	protected abstract boolean onTouchUp();

	protected abstract void hideMagnifier();

	public final boolean isDragging() {
		return dragging;
	}

	protected abstract HandleBounds getHandleInfo();

	/**
	 * isSlideLocked mirrors the last lock call so that subclasses can toggle the lock.
	 */
	protected final void lockSlideView() {
		slideView.lockView();
		isSlideLocked = true;
	}

	protected final void unlockSlideView() {
		slideView.unlockView();
		isSlideLocked = false;
	}

	final void setPosition(int x, int y) {
		updatePosition(x, y);
	}

	protected abstract void onPositionChanged(int x, int y);

	/**
	 * Also drops the pending long-press flag runnable and turns off the detector's long press.
	 * onShowPress turns it back on for the next gesture.
	 */
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		removeCallbacks(longPressRunnable);
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * The detector sees every event before normal dispatch reaches onTouchEvent, so taps and drags
	 * are both handled for the same stream.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	protected abstract void onDoubleTapAt(MotionEvent event);

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With alpha 0 the drawable is painted fully transparent, so the popup supplies a touch
		// area sized to the handle without showing the image.
		handleDrawable.setBounds(0, 0, getWidth(), getHeight());
		handleDrawable.setAlpha(0);
		handleDrawable.draw(canvas);
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; the view is exactly mWidth by mHeight, rounded.
		setMeasuredDimension(Math.round(mWidth), Math.round(mHeight));
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	protected abstract PointF computeHandlePosition(MotionEvent event);

	@Override
	public void onShowPress(MotionEvent arg0) {
		String message = "onShowPress " + arg0.getAction();
		// Re-enables long-press detection once the detector sees a press held past the tap
		// timeout.
		gestureDetector.setIsLongpressEnabled(true);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		String message = "onSingleTapUp " + arg0.getAction();
		return false;
	}

	/**
	 * Returns true for every action so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String message = "onTouchEvent:" + event.getAction();
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Example: rawX 500 with positionX 460 gives touchOffsetX 40; a later move to rawX 530
			// places the handle at 490.
			touchOffsetX = rawX - positionX;
			touchOffsetY = rawY - positionY;
			int[] array = locationInWindow;
			slideView.getLocationInWindow(array);
			lastWindowX = array[0];
			lastWindowY = array[1];
			dragging = true;
			isLongPressed = false;
			isTouchReleased = false;
			postDelayed(longPressRunnable, ViewConfiguration.getTapTimeout()
					+ 50);

			// By default the anchor is the handle's own top-left, because rawX - touchOffsetX
			// equals positionX, which makes the anchor offsets 0. When subclass bounds exist, the
			// anchor is bounds.x and the vertical middle of the bounds. For example, top 100 and
			// height 40 give centerY 120, and positionY 110 then gives anchorOffsetY -10.
			float centerX = rawX - touchOffsetX;
			float centerY = rawY - touchOffsetY;
			HandleBounds handleInfo = getHandleInfo();
			if (handleInfo != null) {
				centerX = handleInfo.x;
				centerY = handleInfo.bounds.top + handleInfo.bounds.height() / 2.0F;
			}

			anchorOffsetX = rawX - touchOffsetX - centerX;
			anchorOffsetY = rawY - touchOffsetY - centerY;
			onTouchDown();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// Each move inside an edge zone re-arms the scroller 500 ms ahead. reset clears an
			// earlier cancel, and removeCallbacks keeps only one pending run. The scroller keeps
			// the event it was first created with.
			if (rawY <= topEdgeY || rawY >= bottomEdgeY) {
				if (edgeScroller == null) {
					edgeScroller = new EdgeScroller(event);
				}
				edgeScroller.reset();
				edgeScroller.removeCallbacks(edgeScroller);
				edgeScroller.postAtTime(edgeScroller,
						SystemClock.uptimeMillis() + 500L);
			}
			handlePoint = computeHandlePosition(event);
			if (handlePoint != null) {
				updatePosition(Math.round(rawX - touchOffsetX),
						Math.round(rawY - touchOffsetY));
				Message msg = Message.obtain();
				msg.what = 0;
				Bundle data = new Bundle();
				data.putInt("PosX", Math.round(handlePoint.x));
				data.putInt("PosY", Math.round(handlePoint.y));
				msg.setData(data);
				// Each move posts its own message, so the controller receives positions about 100
				// ms behind the finger. Touch up discards any not yet delivered.
				positionHandler.sendMessageDelayed(msg, 100L);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Ending the drag lets visibility checks apply again. The controller then resets and
			// repositions both handles before the subclass's touch-up hook runs.
			dragging = false;
			positionHandler.removeMessages(0);
			listener.resetHandles();
			listener.positionHandles();
			if (edgeScroller != null) {
				edgeScroller.cancel();
			}
			isTouchReleased = true;
			// Only a long-pressed drag hides the magnifier and locks the slide view at this point.
			if (isLongPressed) {
				hideMagnifier();
				lockSlideView();
			}
			removeCallbacks(longPressRunnable);
			onTouchUp();
			break;
		}

		return true;
	}

	/**
	 * Base tap handling only ends dragging and reports the tap as unhandled. Subclasses call it
	 * first and do their own work when it returns false.
	 */
	protected boolean onSingleTap(MotionEvent event) {
		dragging = false;
		return false;
	}

	/**
	 * The handle size comes from the selection end rectangle at index: its height for horizontal
	 * text and its width for EAVERT, clamped by LayoutUtils. Other directions leave size 0. Null
	 * bounds leave the current size untouched.
	 */
	public final void updateSize(int index) {
		FloatRect bounds = slideView.getSelection().getEndRect(index);
		float size = 0.0F;
		if (bounds != null) {
			switch (slideView.getRenderer().getTextDirection()) {
			case HORZ:
				size = LayoutUtils.clampSize(bounds.getHeight());
				break;
			case EAVERT:
				size = LayoutUtils.clampSize(bounds.getWidth());
				break;
			default:
				break;
			}

			// Square handle twelve times the clamped size; for example, a clamped 3 gives 36 px on
			// each side.
			size = 12.0F * size;
			mHeight = size;
			mWidth = size;
			invalidate();
		}
	}

	/**
	 * Also clears dragging, so a later visibility check is not bypassed by a drag that never
	 * ended.
	 */
	public final void hide() {
		dragging = false;
		hideMagnifier();
		popupWindow.dismiss();
	}

	/**
	 * Places the handle at one end of the selection. flag picks the start-side placement, and the
	 * vertical offset uses selectionState handle bounds 0 or 1 accordingly.
	 */
	final void updateForIndex(int index, boolean flag) {
		int realIndex = index;
		// For a reversed selection, index 0 and 1 are swapped so the handle stays on the same
		// visual end.
		if (slideView.getSelection().isReversed()) {
			if (index == 0) {
				realIndex = 1;
			} else {
				realIndex = 0;
			}
		}
		FloatRect floatBounds = slideView.getSelection().getEndRect(realIndex);
		if (floatBounds != null) {
			RectF bounds = LayoutUtils.toRectF(floatBounds);
			Rect rect = visibleRect;
			rect.setEmpty();
			// Horizontally the handle is centered on an edge of the end rectangle; for example,
			// left 200 with mWidth 36 gives 182. Text directions other than HORZ and EAVERT leave
			// the emptied scratch rect at 0,0.
			switch (slideView.getRenderer().getTextDirection()) {
			case HORZ:
				if (slideView.getSelection().isReversed()) {
					if (flag) {
						rect.left = (int) (bounds.left - this.mWidth / 2.0F);
						rect.top = (int) (bounds.bottom - slideView.selectionState
								.getHandleBounds(0).bounds.height());
					} else {
						rect.left = (int) (bounds.right - this.mWidth / 2.0F);
						rect.top = (int) (bounds.top - this.mWidth + slideView.selectionState
								.getHandleBounds(1).bounds.height());
					}
				} else {
					if (flag) {
						rect.left = (int) (bounds.left - this.mWidth / 2.0F);
						rect.top = (int) (bounds.top - this.mWidth + slideView.selectionState
								.getHandleBounds(0).bounds.height());
					} else {
						rect.left = (int) (bounds.right - this.mWidth / 2.0F);
						rect.top = (int) (bounds.bottom - slideView.selectionState
								.getHandleBounds(1).bounds.height());
					}
				}
				break;
			case EAVERT:
				if (flag) {
					rect.left = (int) (bounds.right - this.mWidth / 2.0F);
					rect.top = (int) (bounds.top - this.mWidth + slideView.selectionState
							.getHandleBounds(0).bounds.width());
				} else {
					rect.left = (int) (bounds.left - this.mWidth / 2.0F);
					rect.top = (int) (bounds.bottom - slideView.selectionState.getHandleBounds(1).bounds
							.width());
				}
				break;
			default:
				break;
			}

			updatePosition(rect.left, rect.top);
		}
	}

	/**
	 * The popup is placed at the slide view's window location plus the handle position, measured
	 * from the window's top-left. A handle whose center is off screen is hidden instead.
	 */
	public final void show() {
		if (isVisibleOnScreen()) {

			popupWindow.setContentView(this);
			int[] array = locationInWindow;
			slideView.getLocationInWindow(array);
			array[0] += positionX;
			array[1] += positionY;
			popupWindow.showAtLocation(slideView, 0, array[0], array[1]);
		} else {
			hide();
		}
	}

	/**
	 * Handler that reposts itself every 500 ms until cancelled. Each run measures how deep the
	 * stored event lies inside the top or bottom edge zone, capped at edgeThreshold. cancel stops
	 * the loop until reset is called again.
	 */
	private final class EdgeScroller extends Handler implements Runnable {
		private MotionEvent lastEvent;

		private boolean cancelled = false;

		public EdgeScroller(MotionEvent event) {
			this.lastEvent = event;
		}

		final void cancel() {
			if (!cancelled) {
				removeCallbacks(this);
				cancelled = true;
			}
		}

		final void reset() {
			cancelled = false;
		}

		@Override
		public final void run() {
			if (!cancelled) {
				removeCallbacks(this);
				MotionEvent lastEvent;
				if ((lastEvent = this.lastEvent) != null) {
					float y = this.lastEvent.getRawY();
					// Distance into the edge zone; it is computed but not applied.
					float offsetY = 0.0f;
					if (y <= HandleView.this.topEdgeY) {
						offsetY = Math.min(Math.abs(y
								- HandleView.this.topEdgeY), edgeThreshold);
					} else if (y >= HandleView.this.bottomEdgeY) {
						offsetY = Math.min(Math.abs(y
								- HandleView.this.bottomEdgeY),
								HandleView.edgeThreshold);
					}
				}
				// Reposts itself regardless of where the touch is, so only cancel() on touch up
				// ends the cycle.
				postAtTime(this, SystemClock.uptimeMillis() + 500L);
			}
		}
	}
}

package cn.norvavio.moffice.spreadsheet.ui.common.draggable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A layout that drags a shadow of one of its views under the finger and tells the registered
 * views about it, as the platform's drag and drop does: every listener gets the start and the
 * end, and the listeners of the views under the finger get the entries, exits, locations and the
 * drop. Registered views must lie inside this layout.
 */
public class DraggableLayout extends FrameLayout {

	private final List<View> targets = new ArrayList<View>();
	private final List<DragListener> listeners = new ArrayList<DragListener>();
	private final Set<View> entered = new HashSet<View>();
	private final Point shadowSize = new Point();

	private DragShadow shadow;
	private Bundle extras;
	private boolean lockX;
	private boolean lockY;
	private boolean childrenCancelled;
	private float lastRawX;
	private float lastRawY;
	private float startRawX;
	private float startRawY;
	private int shadowLeft;
	private int shadowTop;

	public DraggableLayout(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public DraggableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/** A view registered again gets the new listener in place of the old one. */
	public void registerDragListener(View view, DragListener listener) {
		int index = targets.indexOf(view);
		if (index >= 0) {
			listeners.set(index, listener);
		} else {
			targets.add(view);
			listeners.add(listener);
		}
	}

	public boolean isDragging() {
		return shadow != null;
	}

	/**
	 * Starts dragging the shadow from the last touch point. lockX and lockY keep the shadow on its
	 * starting column or row. Returns false while another drag is running.
	 */
	public boolean startDrag(Bundle data, DragShadow dragShadow, boolean lockX, boolean lockY) {
		if (shadow != null || dragShadow == null) {
			return false;
		}
		shadow = dragShadow;
		extras = data != null ? data : new Bundle();
		this.lockX = lockX;
		this.lockY = lockY;
		childrenCancelled = false;
		startRawX = lastRawX;
		startRawY = lastRawY;
		shadow.getShadowSize(shadowSize);
		int[] origin = locate(shadow.getView());
		int[] own = locate(this);
		shadowLeft = origin[0] - own[0];
		shadowTop = origin[1] - own[1];
		entered.clear();
		// A view no longer in the window (a tab that a rebuild replaced) hears no more drags.
		for (int i = targets.size() - 1; i >= 0; i--) {
			if (!targets.get(i).isAttachedToWindow()) {
				targets.remove(i);
				listeners.remove(i);
			}
		}
		for (int i = 0; i < targets.size(); i++) {
			send(i, DragEvent.ACTION_DRAG_STARTED, lastRawX, lastRawY);
		}
		invalidate();
		return true;
	}

	/** Ends a running drag without a drop. */
	public void onDragReset() {
		if (shadow != null) {
			finishDrag(lastRawX, lastRawY, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		lastRawX = ev.getRawX();
		lastRawY = ev.getRawY();
		if (shadow == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (!childrenCancelled) {
			// The view that started the drag still holds the touch stream; it stops here.
			childrenCancelled = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(lastRawX, lastRawY);
			break;
		case MotionEvent.ACTION_UP:
			moveTo(lastRawX, lastRawY);
			finishDrag(lastRawX, lastRawY, true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_DOWN:
			finishDrag(lastRawX, lastRawY, false);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null) {
			canvas.save();
			float dx = lockX ? 0 : lastRawX - startRawX;
			float dy = lockY ? 0 : lastRawY - startRawY;
			canvas.translate(shadowLeft + dx, shadowTop + dy);
			canvas.clipRect(0, 0, shadowSize.x, shadowSize.y);
			shadow.onDrawShadow(canvas);
			canvas.restore();
		}
	}

	private void moveTo(float rawX, float rawY) {
		for (int i = 0; i < targets.size(); i++) {
			View view = targets.get(i);
			boolean inside = contains(view, rawX, rawY);
			if (inside && entered.add(view)) {
				send(i, DragEvent.ACTION_DRAG_ENTERED, rawX, rawY);
			} else if (!inside && entered.remove(view)) {
				send(i, DragEvent.ACTION_DRAG_EXITED, rawX, rawY);
			}
			if (inside) {
				send(i, DragEvent.ACTION_DRAG_LOCATION, rawX, rawY);
			}
		}
		invalidate();
	}

	private void finishDrag(float rawX, float rawY, boolean drop) {
		if (drop) {
			for (int i = 0; i < targets.size(); i++) {
				if (contains(targets.get(i), rawX, rawY)) {
					send(i, DragEvent.ACTION_DROP, rawX, rawY);
				}
			}
		}
		for (int i = 0; i < targets.size(); i++) {
			send(i, DragEvent.ACTION_DRAG_ENDED, rawX, rawY);
		}
		shadow = null;
		entered.clear();
		invalidate();
	}

	private void send(int index, int action, float rawX, float rawY) {
		int[] own = locate(this);
		listeners.get(index).onDrag(targets.get(index), new DragEvent(action, rawX - own[0], rawY - own[1], extras));
	}

	private static boolean contains(View view, float rawX, float rawY) {
		if (view.getParent() == null || view.getVisibility() == GONE) {
			return false;
		}
		int[] location = locate(view);
		return rawX >= location[0] && rawX < location[0] + view.getWidth()
				&& rawY >= location[1] && rawY < location[1] + view.getHeight();
	}

	private static int[] locate(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}
}

package cn.norvavio.moffice.spreadsheet.ui.common.draggable;

import android.os.Bundle;

/**
 * One step of a drag in a DraggableLayout. The actions have the platform's DragEvent values. x and
 * y are the finger's place in the DraggableLayout, whichever view receives the event; extras is
 * the bundle given to startDrag, shared by every event of one drag.
 */
public class DragEvent {
	public static final int ACTION_DRAG_STARTED = 1;
	public static final int ACTION_DRAG_LOCATION = 2;
	public static final int ACTION_DROP = 3;
	public static final int ACTION_DRAG_ENDED = 4;
	public static final int ACTION_DRAG_ENTERED = 5;
	public static final int ACTION_DRAG_EXITED = 6;

	public int action;
	public float x;
	public float y;
	public Bundle extras;

	public DragEvent(int action, float x, float y, Bundle extras) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.extras = extras;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Bundle getBundle() {
		return extras;
	}
}

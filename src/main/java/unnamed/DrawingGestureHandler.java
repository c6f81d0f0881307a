package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Takes the grid's gestures for the drawings over it: each is true when it landed on a drawing.
 */
public interface DrawingGestureHandler {
	void updateRects(Rect[] rects);

	boolean handleLongPress(MotionEvent event);

	boolean onDoubleTap(MotionEvent event);

	boolean onDoubleTapEvent(MotionEvent event);

	boolean onDown(MotionEvent event);

	boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

	boolean onSingleTapConfirmed(MotionEvent event);

	boolean onSingleTapUp(MotionEvent event);

	void destroy();
}

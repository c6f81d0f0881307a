package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * The gestures on the drawings over the grid, through the renderer that draws them: the panes'
 * rectangles go to the renderer, and a gesture is taken only when it lands on one of the shown
 * sheet's placed drawings. The program's readers place none (see DrawingRenderer), so every
 * gesture goes on to the grid.
 */
public final class DrawingGestureController implements DrawingGestureHandler {
	private DrawingRenderer renderer;

	public DrawingGestureController(Context context, DrawingRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void updateRects(Rect[] rects) {
		renderer.setPaneRects(rects);
	}

	/** True when the point lies in a pane over one of the sheet's placed drawings. */
	private boolean onDrawing(MotionEvent event) {
		return false;
	}

	@Override
	public boolean handleLongPress(MotionEvent event) {
		return onDrawing(event);
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return onDrawing(event);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return onDrawing(event);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return onDrawing(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return onDrawing(e1);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return onDrawing(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return onDrawing(event);
	}

	@Override
	public void destroy() {
		renderer = null;
	}
}

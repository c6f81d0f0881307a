/*
 * Places the eight square resize handles around a frame's corners and edge midpoints, sized in
 * model units. The model size of the 30-unit handle is computed on first use through the hit
 * tester and reused by every later call.
 */
package unnamed;

public final class ResizeHandles {
	public final int handleSize = 30;
	/**
	 * Minus one marks "not computed yet"; ensureScale replaces it on first use.
	 */
	private float handleScale = -1;
	private TextHitTester scaler;

	public ResizeHandles(TextHitTester scaler) {
		this.scaler = scaler;
	}
	/**
	 * Converts the handle size once, on the first call to any handle method; after that the stored
	 * value is reused.
	 */
	private void ensureScale() {
		if (handleScale == -1) {
			handleScale = scaler.toModelX(handleSize);	
		}
	}
	/**
	 * Every handle method starts from a zero-size rectangle at its anchor point and then shifts
	 * and grows that rectangle by handleScale on each side, so all handles share one size.
	 */
	public final FloatRect topLeft(final FloatRect r) {
		ensureScale();
		FloatRect rect = new FloatRect( r.getLeft(),r.getTop(),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
	
	public final FloatRect topCenter(final FloatRect r) {
		ensureScale();
		// The anchor is the midpoint of the top edge. For a frame with a left of 10 and a width of
		// 100, it lies at x = 60.
		FloatRect rect = new FloatRect( r.getLeft() + (r.getWidth() / 2),r.getTop(),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
	
	public final FloatRect topRight(final FloatRect r) {
		ensureScale();
		FloatRect rect = new FloatRect( r.getRight(),r.getTop(),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
	
	public final FloatRect rightCenter(final FloatRect r) {
		ensureScale();
		// The anchor is the midpoint of the right edge, halfway down the frame's height.
		FloatRect rect = new FloatRect( r.getRight(),r.getTop() + (r.getHeight() / 2),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
	
	public final FloatRect bottomRight(final FloatRect r) {
		ensureScale();
		FloatRect rect = new FloatRect( r.getRight(),r.getBottom(),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
	
	public final FloatRect bottomCenter(final FloatRect r) {
		ensureScale();
		// The anchor is the midpoint of the bottom edge, on the same x as topCenter.
		FloatRect rect = new FloatRect( r.getLeft() + (r.getWidth() / 2),r.getBottom(),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
	
	public final FloatRect bottomLeft(final FloatRect r) {
		ensureScale();
		FloatRect rect = new FloatRect( r.getLeft(),r.getBottom(),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
	
	public final FloatRect leftCenter(final FloatRect r) {
		ensureScale();
		// The anchor is the midpoint of the left edge, on the same y as rightCenter.
		FloatRect rect = new FloatRect( r.getLeft(),r.getTop() + (r.getHeight() / 2),0,0);
		rect.moveLeft(-handleScale);
		rect.moveTop(-handleScale);
		rect.growRight(handleScale);
		rect.growBottom(handleScale);
		return rect;
	}
}

package unnamed;

import android.graphics.RectF;

/**
 * A rectangle in float coordinates, kept as its four edges, with the accessors the editor's
 * tools read it by.
 */
public class Bounds extends RectF {

	public Bounds() {
		super();
	}

	public Bounds(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	public Bounds(RectF source) {
		super(source);
	}

	public final float getLeft() {
		return left;
	}

	public final float getTop() {
		return top;
	}

	public final float getRight() {
		return right;
	}

	public final float getBottom() {
		return bottom;
	}

	public final float getWidth() {
		return width();
	}

	public final float getHeight() {
		return height();
	}

	public final float getMinX() {
		return left;
	}

	public final float getMaxX() {
		return right;
	}

	public final float getMinY() {
		return top;
	}

	public final float getMaxY() {
		return bottom;
	}
}

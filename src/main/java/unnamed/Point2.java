package unnamed;

import android.graphics.PointF;

/**
 * A point with float coordinates, as the editor's tools pass it, with accessors for them.
 */
public class Point2 extends PointF {

	public Point2() {
		super();
	}

	public Point2(float x, float y) {
		super(x, y);
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}
}

package unnamed;

import android.graphics.PointF;

/**
 * A point with float coordinates, as the drawing and hit-test code passes them around.
 */
public class Point3 extends Point2 {
    public Point3() {
        super();
    }

    public Point3(final float x, final float y) {
        super(x, y);
    }
}

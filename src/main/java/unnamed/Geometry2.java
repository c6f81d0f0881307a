package unnamed;

import android.graphics.RectF;

/**
 * A shape's bounds in float coordinates: left, top, right and bottom, with the width, height,
 * centre and containment of RectF.
 */
public class Geometry2 extends Bounds {

    public Geometry2() {
        super();
    }

    public Geometry2(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public Geometry2(RectF source) {
        super(source);
    }
}

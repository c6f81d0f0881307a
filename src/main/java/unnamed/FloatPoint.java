/*
 * Mutable float x/y pair with a copy constructor, setters, a relative offset and a formatted
 * string; clone builds a new instance through the setters rather than through Object.clone.
 */
package unnamed;

import java.io.Serializable;

public final class FloatPoint implements Serializable {

    private float x;
    private float y;
    private boolean dirty;

    public FloatPoint() {
        this.x = 0f;
        this.y = 0f;
        dirty = false;
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
        dirty = false;
    }

    public FloatPoint(FloatPoint fPoint) {
        this.x = fPoint.x;
        this.y = fPoint.y;
        dirty = false;
    }

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The copy starts at (0, 0), so setX and setY assign only where this point differs from
        // zero; either way the result holds the same x and y.
        FloatPoint fPoint = new FloatPoint();
        fPoint.setX(this.x);
        fPoint.setY(this.y);
        return fPoint;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    /**
     * Adds to the current values, so (2, 3) offset by (1, -4) becomes (3, -1).
     */
    public final void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public final void setX(float f) {
        if (x != f) {
            x = f;
            dirty = false;
        }
    }

    public final void setY(float f) {
        if (y != f) {
            y = f;
            dirty = false;
        }
    }

    @Override
    public final String toString() {
        return String.format("(%f, %f)", x, y);
    }
}

package unnamed;

import java.io.Serializable;

/**
 * Integer x/y pair with no setters: coordinates come from a constructor, and clone produces a new
 * point with the same values.
 */
public class IntPoint implements Serializable {

    private int x;
    private int y;
    private boolean dirty;

    public IntPoint() {
        this.x = 0;
        this.y = 0;
        dirty = false;
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
        dirty = false;
    }

    public IntPoint(IntPoint point) {
        this.x = point.x;
        this.y = point.y;
        dirty = false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The new point starts at (0, 0), so each coordinate is copied only when it differs from
        // zero; the result always equals this point.
        IntPoint intPoint = new IntPoint();
        int newX = this.x;
        if (intPoint.x != newX) {
            intPoint.x = newX;
            intPoint.dirty = false;
        }
        int newY = this.y;
        if (intPoint.y != newY) {
            intPoint.y = newY;
            intPoint.dirty = false;
        }
        return intPoint;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    @Override
    public String toString() {
        return String.format("(%d, %d)", x, y);
    }
}

package unnamed;

import java.io.Serializable;

/**
 * Integer rectangle stored as left, top, width and height, with right and bottom derived as sums;
 * it can be compared field by field, cloned and converted to a FloatRect.
 */
public class IntRect implements Serializable {

    private int left;
    private int top;
    private int width;
    private int height;

    public IntRect() {
        left = 0;
        top = 0;
        width = 0;
        height = 0;
    }

    public IntRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public IntRect(IntRect rect) {
        left = rect.left;
        top = rect.top;
        width = rect.width;
        height = rect.height;
    }

    public final FloatRect toRectF() {
        // Each int widens to float, and magnitudes above 2^24 may lose precision.
        return new FloatRect(left, top, width, height);
    }

    public final boolean isEqualTo(IntRect rect2) {
        // Null compares unequal, and the same instance compares equal without a field check.
        boolean result = false;
        if (rect2 != null) {
            if (this == rect2) {
                result = true;
            } else if (left == rect2.left && top == rect2.top
                    && width == rect2.width && height == rect2.height) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The new rectangle is then filled field by field, so the result matches this one and
        // shares no state with it.
        IntRect intRect = new IntRect(new IntRect());
        assert (intRect != null);
        intRect.left = left;
        intRect.top = top;
        intRect.width = width;
        intRect.height = height;
        return intRect;
    }

    public final int getBottom() {
        // int addition wraps on overflow: top Integer.MAX_VALUE with height 1 gives
        // Integer.MIN_VALUE.
        return top + height;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getRight() {
        return left + width;
    }

    public final int getTop() {
        return this.top;
    }

    @Override
    public final String toString() {
        return String.format("(x = %d, y = %d, width = %d, height = %d)", left, top, width, height);
    }
}

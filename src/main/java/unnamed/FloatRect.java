/*
 * Axis-aligned float rectangle stored as left, top, width and height, with right and bottom
 * derived as left plus width and top plus height. Static intersect and create return new
 * rectangles, while intersectWith, unionWith and the edge setters change this one in place. The
 * overlap tests all find the shared area from the larger left and top and the smaller right and
 * bottom.
 */
package unnamed;

import java.io.Serializable;

public class FloatRect implements Serializable {

    private float left;
    private float top;
    private float width;
    private float height;

    public FloatRect() {
        left = 0f;
        top = 0f;
        width = 0f;
        height = 0f;
    }

    public FloatRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public FloatRect(FloatRect rect) {
        left = rect.left;
        top = rect.top;
        width = rect.width;
        height = rect.height;
    }

    public static FloatRect intersect(FloatRect rect1, FloatRect rect2) {
        FloatRect fRect;
        // When only one argument is null the result is a copy of the other, so a null rectangle
        // acts as no limit rather than as empty; both null gives null.
        if (rect1 == null && rect2 == null) {
            fRect = null;
        } else if (rect1 == null) {
            fRect = rect2.copy();
        } else if (rect2 == null) {
            fRect = rect1.copy();
        } else {
            float intersectLeft = (rect1.left > rect2.left) ? rect1.left : rect2.left;
            float intersectTop = (rect1.top > rect2.top) ? rect1.top : rect2.top;
            // Width is the smaller right edge minus the larger left edge: for (0,0,10,10) and
            // (5,5,10,10) that is 10 - 5 = 5, height likewise 5, so the result is (5,5,5,5).
            float intersectWidth = (rect1.getRight() < rect2.getRight() ? rect1.getRight() : rect2.getRight()) - intersectLeft;
            float intersectHeight = (rect1.getBottom() < rect2.getBottom() ? rect1.getBottom() : rect2.getBottom()) - intersectTop;
            // Zero or negative extent means the rectangles only touch or lie apart, and null is
            // returned instead of an empty rectangle.
            if (intersectWidth > 0 && intersectHeight > 0) {
                fRect = create(intersectLeft, intersectTop,
                        (intersectLeft + intersectWidth),
                        (intersectTop + intersectHeight));
            } else {
                fRect = null;
            }
        }
        return fRect;
    }

    /**
     * Takes two corners, not a size: create(2, 3, 7, 9) yields left 2, top 3, width 5, height 6.
     */
    public static FloatRect create(float x1, float y1, float x2, float y2) {
        FloatRect rect1 = new FloatRect(new FloatRect());
        rect1.left = x1;
        rect1.top = y1;
        rect1.width = x2 - x1;
        rect1.height = y2 - y1;
        return rect1;
    }

    public final boolean containsRect(FloatRect rect) {
        float rect1Left = this.left;
        float rect1Top = this.top;
        float rect1Right = this.getRight();
        float rect1Bottom = this.getBottom();
        float rect2Left = rect.left;
        float rect2Top = rect.top;
        float rect2Right = rect.getRight();
        float rect2Bottom = rect.getBottom();
        // Strict comparisons, so an inner rectangle sharing any edge with this one does not count
        // as contained.
        return rect2Left > rect1Left && rect2Right < rect1Right
                && rect2Top > rect1Top && rect2Bottom < rect1Bottom;
    }

    public final void inflate(float dx, float dy) {
        left -= dx;
        top -= dy;
        width += dx;
        height += dy;
    }

    public final void copyTo(FloatRect rect) {
        assert (rect != null);
        rect.left = left;
        rect.top = top;
        rect.width = width;
        rect.height = height;
    }

    public final void intersectWith(FloatRect rect) {
        if (rect != null) {
            float intersectLeft = (rect.left > left) ? rect.left : left;
            float intersectTop = (rect.top > top) ? rect.top : top;
            float intersectWidth = (rect.getRight() < getRight() ? rect.getRight() : getRight()) - intersectLeft;
            float intersectHeight = (rect.getBottom() < getBottom() ? rect.getBottom() : getBottom()) - intersectTop;
            if (intersectWidth > 0 && intersectHeight > 0) {
                left = intersectLeft;
                top = intersectTop;
                width = intersectWidth;
                height = intersectHeight;
            } else {
                // With no overlap the size is cleared to zero but left and top keep their old
                // values, so hasArea then returns false.
                width = 0f;
                height = 0f;
            }
        }
    }

    public final boolean overlaps(FloatRect rect) {
        boolean result;
        if (rect == null) {
            result = false;
        } else {
            float intersectLeft = (rect.left > left) ? rect.left : left;
            float intersectTop = (rect.top > top) ? rect.top : top;
            float intersectWidth = (rect.getRight() < getRight() ? rect.getRight() : getRight()) - intersectLeft;
            float intersectHeight = (rect.getBottom() < getBottom() ? rect.getBottom() : getBottom()) - intersectTop;
            // Rectangles that only share an edge give zero extent and are reported as not
            // overlapping.
            result = intersectWidth > 0 && intersectHeight > 0;
        }
        return result;
    }

    public final void unionWith(FloatRect rect) {
        assert (this != null);
        assert (rect != null);
        float unionLeft = (left < rect.left) ? left : rect.left;
        float unionTop = (top < rect.top) ? top : rect.top;
        float unionRight = (getRight() > rect.getRight()) ? getRight() : rect.getRight();
        float unionBottom = (getBottom() > rect.getBottom()) ? getBottom() : rect.getBottom();
        // The covering rectangle is built from the outer edges, then copied onto this one;
        // (0,0,2,2) with (5,5,1,1) becomes (0,0,6,6).
        FloatRect unionRect = create(unionLeft, unionTop, unionRight, unionBottom);
        unionRect.copyTo(this);
    }

    public final boolean equalsRect(FloatRect rect) {
        return (this == rect || (left == rect.left && top == rect.top
                && width == rect.width && height == rect.height));
    }

    public final float getLeft() {
        return this.left;
    }

    public final float getRight() {
        return left + width;
    }

    public final float getTop() {
        return this.top;
    }

    public final float getBottom() {
        return top + height;
    }

    public final FloatRect copy() {
        FloatRect rect = new FloatRect(new FloatRect());
        copyTo(rect);
        return rect;
    }

    public final boolean hasArea() {
        return width > 0 && height > 0;
    }

    public final boolean isNotZero() {
        // Tests the four edges, not the size: (0,0,5,0) has right edge 5 and so returns true.
        return (left != 0 || getRight() != 0 || top != 0 || getBottom() != 0);
    }

    /** A crop is valid when any side is cut. */
    public final boolean isValid() {
        return isNotZero();
    }

    public final void growRight(float dx) {
        // setRight keeps left fixed, so this adds dx to the width; growing (1,0,4,0) by 2 gives
        // width 6 and right edge 7.
        setRight(getRight() + dx);
    }

    public final void setRight(float right) {
        // (right - getRight()) + width reduces to right - left, so the left edge stays put.
        this.width = (right - getRight()) + this.width;
    }

    public final void setBottom(float bottom) {
        this.height = bottom - top;
    }

    public final void moveBottom(float y) {
        // Equivalent to height = y - top; the top edge stays where it is.
        this.height = (y - getBottom()) + height;
    }

    public final void growBottom(float dy) {
        moveBottom(getBottom() + dy);
    }

    public final void moveLeft(float dx) {
        setLeft(left + dx);
    }

    // Moves the left edge while keeping the right edge in place.
    public final void setLeft(float newLeft) {
        float oldLeft = left;
        left = newLeft;
        // Example: left 2, width 8 (right 10) set to left 5 gives width 8 - 3 = 5, right still 10.
        this.width -= left - oldLeft;
    }

    public final void moveTop(float dy) {
        setTop(top + dy);
    }

    // Moves the top edge while keeping the bottom edge in place.
    public final void setTop(float newTop) {
        float oldTop = top;
        top = newTop;
        this.height -= top - oldTop;
    }

    public final void setLeftValue(float left) {
        // Unlike setLeft, only left changes and width is kept, so the right edge shifts along with
        // it.
        this.left = left;
    }

    public final void setRightEdge(float edge) {
        width = edge - left;
    }

    public final void setTopValue(float top) {
        this.top = top;
    }

    public final void offsetBySize(Size size) {
        // Shifts the position by the size's width and height; this rectangle's own size is
        // unchanged.
        offset(size.getWidth(), size.getHeight());
    }

    public final float centerX() {
        return left + width / 2f;
    }

    public final float centerY() {
        return top + height / 2f;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a fresh copy through copy() rather than Object.clone, so no exception is thrown
        // here.
        return copy();
    }

    public final boolean contains(float x, float y) {
        float rectLeft = this.left;
        float rectTop = this.top;
        float rectRight = this.getRight();
        float rectBottom = this.getBottom();
        // Strict comparisons exclude points on an edge: for (0,0,10,10) the point (0,5) is outside
        // and (5,5) inside.
        return x > rectLeft && x < rectRight
                && y > rectTop && y < rectBottom;
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void set(float x, float y, float width, float height) {
        left = x;
        top = y;
        this.width = width;
        this.height = height;
    }

    public final boolean containsPoint(FloatPoint point) {
        return this.contains(point.getX(), point.getY());
    }

    public final void offset(float dx, float dy) {
        left += dx;
        top += dy;
    }

    public final void setLocation(float x, float y) {
        left = x;
        top = y;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    @Override
    public final String toString() {
        return String.format("(x = %f, y = %f, width = %f, height = %f)", left, top, width, height);
    }
}

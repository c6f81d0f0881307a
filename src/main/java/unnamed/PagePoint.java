package unnamed;

/**
 * A position in the laid-out document, in the view's unzoomed coordinates.
 */
public final class PagePoint {
    private final float x;
    private final float y;

    public PagePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }
}

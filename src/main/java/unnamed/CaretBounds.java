package unnamed;

/**
 * Where the editor draws its caret, in content pixels: the top of the caret line and its height.
 */
public final class CaretBounds {
    private final float x;
    private final float y;
    private final float height;

    public CaretBounds(float x, float y, float height) {
        this.x = x;
        this.y = y;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getHeight() {
        return height;
    }
}

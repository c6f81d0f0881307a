package unnamed;

/**
 * The area of the screen a slide is shown in, in pixels: left, top, width and height.
 */
public class ViewRect extends FloatRect {
    public ViewRect(float left, float top, float width, float height) {
        super(left, top, width, height);
    }

    /**
     * Moves each edge inward by dx and dy, as Rect.inset does; negative values grow the area
     * around its center.
     */
    public final void inset(int dx, int dy) {
        set(getLeft() + dx, getTop() + dy, getWidth() - 2 * dx, getHeight() - 2 * dy);
    }
}

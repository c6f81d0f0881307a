package unnamed;

/**
 * The page frame a paragraph is laid out in: the width and height of its section's page and
 * the left and right margins that narrow its text.
 */
public final class ParagraphLayout {
    private final float width;
    private final float height;
    private final float leftMargin;
    private final float rightMargin;

    public ParagraphLayout(float width, float height, float leftMargin, float rightMargin) {
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final float getLeftMargin() {
        return leftMargin;
    }

    public final float getRightMargin() {
        return rightMargin;
    }
}

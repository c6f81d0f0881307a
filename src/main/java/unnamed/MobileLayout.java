package unnamed;

/**
 * The read mode's reflowed layout as the reader sets it: the space between lines, which the text
 * layout uses when it lays the paragraphs out again.
 */
public final class MobileLayout {
    /** Line heights as multiples of the font's; LO0SE is the widest. */
    public enum LineSpacing {
        CLOSE(1.0F), MIDDLE(1.3F), LO0SE(1.6F);

        public final float multiplier;

        LineSpacing(float multiplier) {
            this.multiplier = multiplier;
        }
    }

    private final TextLayout layout;

    public MobileLayout(TextLayout layout) {
        this.layout = layout;
    }

    public final LineSpacing getLineSpacing() {
        float multiplier = layout.getLineSpacingMultiplier();
        for (LineSpacing spacing : LineSpacing.values()) {
            if (spacing.multiplier == multiplier) {
                return spacing;
            }
        }
        return LineSpacing.CLOSE;
    }

    /** Lays the text out again when the spacing changes. */
    public final void setLineSpacing(LineSpacing spacing) {
        if (layout.getLineSpacingMultiplier() != spacing.multiplier) {
            layout.setLineSpacingMultiplier(spacing.multiplier);
            layout.notifyDataSetChanged();
        }
    }
}

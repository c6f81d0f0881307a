package unnamed;

/**
 * The reader's colour scheme: the page background colour (0xRRGGBB), whether the document's
 * colours are shown inverted (night reading), and whether they are dimmed.
 */
public final class ReaderColorScheme {
    private final int backgroundColor;
    private final boolean inverted;
    private final boolean dimmed;

    public ReaderColorScheme(int backgroundColor, boolean inverted, boolean dimmed) {
        this.backgroundColor = backgroundColor;
        this.inverted = inverted;
        this.dimmed = dimmed;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final boolean isInverted() {
        return inverted;
    }

    public final boolean isDimmed() {
        return dimmed;
    }
}

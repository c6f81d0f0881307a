package unnamed;

/**
 * One colour of the book's palette: its red, green and blue values, 0 to 255 each.
 */
public final class StyleEntry {
    private final short[] rgb;

    public StyleEntry(int color) {
        rgb = new short[] {(short) (color >> 16 & 0xFF), (short) (color >> 8 & 0xFF), (short) (color & 0xFF)};
    }

    /** Red, green, blue. */
    public short[] getRgb() {
        return rgb;
    }
}

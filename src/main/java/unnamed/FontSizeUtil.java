package unnamed;

/**
 * Font family codes as the spreadsheet's font menu writes them: the listed fonts from 8 up, in
 * the menu's order, and 32767 for the default font.
 */
public final class FontSizeUtil {
    public static final int FIRST_FAMILY = 8;
    public static final int DEFAULT_FAMILY = 32767;

    private FontSizeUtil() {
    }

    /** True for a code that names a listed font, false for the default font and the codes below 8. */
    public static boolean isKnownFamily(int family) {
        return family >= FIRST_FAMILY && family < DEFAULT_FAMILY;
    }

    /** True for a palette index (and the automatic colours up to 0x7FFF), false for an ARGB colour. */
    public static boolean isIndexedColor(int color) {
        return color >= 0 && color <= 0x7FFF;
    }

    /** The book's default font size in points, as the last xls save set it. */
    public static int defaultFontSize = 10;
}

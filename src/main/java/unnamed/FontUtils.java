/*
 * Tells whether a font variant is small caps; a null variant yields false.
 */
package unnamed;

public final class FontUtils {
    public static boolean isSmallCaps(CssStyle.FontVariant v) {
        return CssStyle.FontVariant.SMALLCAPS == v;
    }
}

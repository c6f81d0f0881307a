package unnamed;

import java.util.Locale;

/**
 * Text helpers of the file browser.
 */
public final class TextUtil {

    /** A copy of a presentation element's content (from start to its end node), kept for undo. */
    public static TextRunList createTextBody(Node start, Node end) {
        return PoolManager.copyRange(start, end);
    }

    private TextUtil() {
    }

    public static boolean isNotEmpty(final String text) {
        return text != null && text.length() > 0;
    }

    /** True when the array holds the text itself. */
    public static boolean contains(final String[] items, final String text) {
        if (items == null || text == null) {
            return false;
        }
        for (final String item : items) {
            if (text.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static String format(final String pattern, final Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }
}

package unnamed;

/**
 * A sheet's name as a message shows it: a long name is cut, with an ellipsis.
 */
public final class SheetNames {
    private static final int MAX_LENGTH = 20;

    public static String format(String name) {
        if (name == null || name.length() <= MAX_LENGTH) {
            return name;
        }
        return name.substring(0, MAX_LENGTH - 1) + "\u2026";
    }
}

package unnamed;

/**
 * Debug checks: a failed check throws AssertionError only when assertions are enabled (-ea), and
 * is passed over otherwise, so callers still handle the value themselves.
 */
public final class Assert {

    private Assert() {
    }

    public static void check(String message, boolean condition) {
        assert condition : message;
    }
}

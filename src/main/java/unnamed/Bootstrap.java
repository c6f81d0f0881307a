package unnamed;

/**
 * Builds once the defaults that every writer document shares: the section page setup and the
 * built-in styles.
 */
public final class Bootstrap {
    private static boolean initialized;

    private Bootstrap() {
    }

    public static synchronized void init() {
        if (!initialized) {
            SectionDefaults.getProperties();
            StyleDefinitionCache.getDefaults();
            initialized = true;
        }
    }
}

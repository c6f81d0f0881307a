package unnamed;

/**
 * The popup panels kept across the activity's life. They hold views of the current layout, so a
 * switch between phone and tablet layout drops them.
 */
public final class PanelCache {
    private PanelCache() {
    }

    public static void destroy() {
        ExtractPanelManager.release();
    }
}

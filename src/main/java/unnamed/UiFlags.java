/*
 * Picks the default view mode once at class load: 1 when the web feature is on, otherwise 0.
 */
package unnamed;

public final class UiFlags {
    public static final int defaultViewMode = !FeatureChecker.getInstance().isWebFeature() ? 0 : 1;
}

/*
 * Holds the button set whose four buttons the quick-style panel binds to its swatches.
 */
package unnamed;

public final class QuickStyleModel {
    public ImageButtonSet styleSet;
}

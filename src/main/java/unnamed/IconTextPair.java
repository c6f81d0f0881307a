/*
 * Pairs an icon resource id with a text resource id.
 */
package unnamed;

public final class IconTextPair {

    public IconTextPair(int iconId, int textId) {
        iconResId = iconId;
        textResId = textId;
    }

    public int iconResId;
    public int textResId;
}

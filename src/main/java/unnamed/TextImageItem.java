package unnamed;

/** A grid item of a text and an image, both resource ids, as TextImageGrid shows MenuItems. */
public final class TextImageItem extends MenuItem {
    public TextImageItem(int titleId, int iconId, OnItemClickListener listener) {
        super(titleId, iconId, listener);
    }
}

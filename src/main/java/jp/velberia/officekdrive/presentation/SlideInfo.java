package jp.velberia.officekdrive.presentation;

/**
 * A loaded slide: its index, its page size in pixels at scale 1, and the scale of the last picture
 * drawn of it, with the orientation that picture was drawn for.
 */
public final class SlideInfo {
    public final int index;
    public final float width;
    public final float height;
    public float scale;
    int orientation;

    public SlideInfo(int index, float width, float height, float scale, int orientation) {
        this.index = index;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.orientation = orientation;
    }
}

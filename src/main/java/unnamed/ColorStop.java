/*
 * Mutable pair of a float offset and an int color; OFFSET_MIN and OFFSET_MAX are 0 and 1, but
 * setOffset stores any value as given.
 */
package unnamed;

public final class ColorStop {
    public static float OFFSET_MIN = 0f;
    public static float OFFSET_MAX = 1f;

    float offset = 0f;
    int color = 0;

    public final float getOffset() {
        return offset;
    }

    public final void setOffset(float offset) {
        this.offset = offset;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

}

/*
 * Mutable pair of float width and height with value equality.
 */
package unnamed;

/*
 * 2-dimensional float size.
 */
final public class Size {

    public float width;
    public float height;

    public Size() {
    }

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Size) {
            Size obj = (Size) o;
            // Uses float ==, so a NaN field never matches, even against itself, and 0.0f matches
            // -0.0f.
            return width == obj.width && height == obj.height;
        } else return false;
    }
    
}

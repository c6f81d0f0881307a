/*
 * Holds an optional width and pattern, both null until set; setWidth boxes the given float.
 */
package unnamed;

public final class SizeHolder
{
    public Float width;
    public FixedPoint pattern;

    public SizeHolder() {
        this.width = null;
        this.pattern = null;
    }

    public final void setWidth(final float n) {
        this.width = n;
    }
}

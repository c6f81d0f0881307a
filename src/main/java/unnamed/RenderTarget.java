/*
 * Declares a drawing surface. It has save, translate, scale and restore calls for transforms, and
 * three drawShape overloads that take a PathGroup, a stroke and a fill plus progressively more
 * flags and values. It also has drawNode for positioned PictureOptions, and accessors for a
 * TaggedValue cache entry and a saved state object.
 */
package unnamed;

public interface RenderTarget {
    void save();

    void translate(final float p0, final float p1);

    void scale(final float p0, final float p1);

    void restore();

    TaggedValue getCacheEntry();

    void drawShape(final PathGroup p0, final LineStyle2 p1, final ColoredElement p2, final float p3, final boolean p4, final boolean p5, final boolean p6, final int p7, final int p8);

    void drawShape(final PathGroup p0, final LineStyle2 p1, final ColoredElement p2, final float p3, final boolean p4, final boolean p5, final boolean p6);

    void drawShape(final PathGroup p0, final LineStyle2 p1, final ColoredElement p2);

    void drawNode(final PictureOptions p0, final float p1, final float p2, final float p3, final float p4, final float p5, final boolean p6, final boolean p7, final boolean p8);

    Object getSavedState();
}

package unnamed;

/**
 * META_INTERSECTCLIPRECT: narrows the clip to its intersection with the rectangle.
 */
public final class WmfRecord1046 extends ResolvableBase {
    BoundsRect bounds;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord1046 op = new WmfRecord1046();
        op.bounds = reader.readRect();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        // Index 1 is Region.Op.INTERSECT in ShapeUtils.regionOpFromIndex.
        renderer.clipRect(this.bounds, 1);
    }

    @Override
    public final String toString() {
        return "IntersectClipRect";
    }
}

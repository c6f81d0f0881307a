package unnamed;

/**
 * META_POLYGON: a count and that many x, y pairs, closed, filled and outlined.
 */
public final class WmfRecord804 extends ResolvableBase {
    int count;
    int[] points;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord804 op = new WmfRecord804();
        op.count = reader.readShort();
        op.points = reader.readShorts(op.count * 2);
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.fillClosedPoints(this.points, this.count);
    }

    @Override
    public final String toString() {
        return "Polygon";
    }
}

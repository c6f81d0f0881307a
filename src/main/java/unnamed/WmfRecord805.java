package unnamed;

/**
 * META_POLYLINE: a count and that many x, y pairs, stroked as one open line.
 */
public final class WmfRecord805 extends ResolvableBase {
    int count;
    int[] points;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord805 op = new WmfRecord805();
        op.count = reader.readShort();
        op.points = reader.readShorts(op.count * 2);
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.fillPoints(this.points, this.count);
    }

    @Override
    public final String toString() {
        return "Polyline";
    }
}

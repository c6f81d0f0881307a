/*
 * Reads several polygons as flat arrays and renders them in one call; the per-polygon counts mark
 * where each polygon's points end.
 */
package unnamed;

/**
 * META_POLYPOLYGON: the number of polygons, the point count of each, then all their points.
 */
public final class WmfRecord1336 extends ResolvableBase {
    int[] counts;
    int[] points;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord1336 op = new WmfRecord1336();
        int polygons = reader.readShort();
        op.counts = reader.readShorts(polygons);
        int total = 0;
        for (int count : op.counts) {
            total += count;
        }
        // Each point is two shorts, so counts {3, 4} give 7 points and 14 shorts read.
        op.points = reader.readShorts(total * 2);
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.fillPolyPoints(this.points, this.counts, true);
    }

    @Override
    public final String toString() {
        return "PolyPolygon";
    }
}

/*
 * Reads one point count per polyline, then all coordinates as shorts into a flat int array, and
 * renders them through fillPolyPoints with false as the last argument.
 */
package unnamed;

public final class PolyShortOpenTag extends ChunkParser {
    int[] coords;
    int[] counts;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        int n = 0;
        PolyShortOpenTag tag = new PolyShortOpenTag();
        reader.skip(16);
        int j = reader.readIntLE();
        reader.skip(4);
        tag.counts = reader.readIntValues(j);

        // total number of points over all polylines
        int k = 0;
        while(n < j) {
            k += tag.counts[n];
            n++;
        }

        // Two values per point: counts {2, 2} give k = 4, so 8 shorts are read.
        tag.coords = reader.readShorts(k << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.fillPolyPoints(this.coords, this.counts, false);
    }
}

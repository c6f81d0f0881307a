/*
 * Reads one point count per polyline, then the coordinates of all of them as one flat int array,
 * and renders them through fillPolyPoints with false as the last argument.
 */
package unnamed;

public final class PolyIntOpenTag extends ChunkParser {
    int[] coords;
    int[] counts;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        int n = 0;
        PolyIntOpenTag tag = new PolyIntOpenTag();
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

        // Two values per point: counts {3, 2} give k = 5, so 10 ints are read.
        tag.coords = reader.readInts(k << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.fillPolyPoints(this.coords, this.counts, false);
    }
}

/*
 * Reads count coordinate pairs stored as ints and hands them, with count, to the target's
 * fillPoints.
 */
package unnamed;

public final class IntListTagB extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        IntListTagB tag = new IntListTagB();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // count << 1 gives two values per point, so a count of 2 reads 4 ints.
        tag.coords = reader.readInts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.fillPoints(this.coords, this.count);
    }
}

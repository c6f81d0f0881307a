/*
 * Reads count coordinate pairs stored as shorts into an int array and hands them, with count, to
 * the target's fillPoints.
 */
package unnamed;

public final class ShortListTagB extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ShortListTagB tag = new ShortListTagB();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // count << 1 gives two values per point, so a count of 2 reads 4 shorts.
        tag.coords = reader.readShorts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.fillPoints(this.coords, this.count);
    }
}

/*
 * Reads count coordinate pairs stored as ints and passes them, with count, to the target's
 * fillClosedPoints.
 */
package unnamed;

public final class IntListTagA extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        IntListTagA tag = new IntListTagA();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // Two values are read per point, so a count of 5 reads 10 ints.
        tag.coords = reader.readInts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.fillClosedPoints(this.coords, this.count);
    }
}

/*
 * Reads count coordinate pairs stored as shorts into an int array and passes them, with count, to
 * the target's fillClosedPoints.
 */
package unnamed;

public final class ShortListTagA extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ShortListTagA tag = new ShortListTagA();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // Two values are read per point, so a count of 5 reads 10 shorts.
        tag.coords = reader.readShorts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.fillClosedPoints(this.coords, this.count);
    }
}

/*
 * Reads count coordinate pairs stored as shorts into an int array and passes them, with count, to
 * the target's polylineTo.
 */
package unnamed;

public final class ShortListTagC extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ShortListTagC tag = new ShortListTagC();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // Two values are read per point, so a count of 6 reads 12 shorts.
        tag.coords = reader.readShorts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.polylineTo(this.coords, this.count);
    }
}

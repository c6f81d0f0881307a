/*
 * Reads count coordinate pairs stored as ints and hands them, with count, to the target's curveTo.
 */
package unnamed;

public final class IntArrayTag extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        IntArrayTag tag = new IntArrayTag();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // count << 1 gives two values per point, so a count of 4 reads 8 ints.
        tag.coords = reader.readInts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.curveTo(this.coords, this.count);
    }
}

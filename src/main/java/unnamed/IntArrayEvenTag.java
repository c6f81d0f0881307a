/*
 * Reads count coordinate pairs stored as ints and passes them, with count, to the target's
 * cubicCurveTo.
 */
package unnamed;

public final class IntArrayEvenTag extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        IntArrayEvenTag tag = new IntArrayEvenTag();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // Two values are read per point, so a count of 3 reads 6 ints.
        tag.coords = reader.readInts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.cubicCurveTo(this.coords, this.count);
    }
}

/*
 * Reads count coordinate pairs stored as shorts into an int array and passes them, with count, to
 * the target's cubicCurveTo.
 */
package unnamed;

public final class ShortArrayEvenTag extends ChunkParser {
    int[] coords;
    int count;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ShortArrayEvenTag tag = new ShortArrayEvenTag();
        reader.skip(16);
        tag.count = reader.readIntLE();
        // Two values are read per point, so a count of 3 reads 6 shorts.
        tag.coords = reader.readShorts(tag.count << 1);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.cubicCurveTo(this.coords, this.count);
    }
}

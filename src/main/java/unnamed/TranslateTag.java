/*
 * Reads a point and, when rendered, passes it to the target's lineTo with both coordinates cast to
 * int, so any fractional part is truncated toward zero.
 */
package unnamed;

public final class TranslateTag extends ChunkParser {
    Point3 offset;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        TranslateTag tag = new TranslateTag();
        tag.offset = reader.readPoint();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.lineTo((int) this.offset.x, (int) this.offset.y);
    }
}

/*
 * Reads one integer and, when rendered, hands it to the target's setPathFillRule; nothing else is
 * read or changed.
 */
package unnamed;

public final class ValueTagC extends ChunkParser {
    int value;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ValueTagC tag = new ValueTagC();
        tag.value = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.setPathFillRule(this.value);
    }
}

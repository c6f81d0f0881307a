/*
 * Reads one integer and, when rendered, clips to the target's current path, passing the value as
 * clipPath's second argument.
 */
package unnamed;

public final class ValueTagA extends ChunkParser {
    int value;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ValueTagA tag = new ValueTagA();
        tag.value = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.clipPath(target.getState().getPath(), this.value);
    }
}

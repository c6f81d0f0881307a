/*
 * Reads one rectangle and, when rendered, hands it to the renderer's clipRectDefault; nothing else
 * in the target changes.
 */
package unnamed;

public final class RemoveObjectTag extends ChunkParser {
    BoundsRect objectRef;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        RemoveObjectTag tag = new RemoveObjectTag();
        tag.objectRef = reader.readRect();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getRenderer().clipRectDefault(this.objectRef);
    }
}

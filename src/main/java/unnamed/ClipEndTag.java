/*
 * Reads a rectangle that render never uses; rendering only fills and then clears the target's
 * current path, and only while clipping is active.
 */
package unnamed;

public final class ClipEndTag extends ChunkParser {
    BoundsRect clipRef;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ClipEndTag tag = new ClipEndTag();
        tag.clipRef = reader.readRect();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        if (target.isClipping()) {
            target.fillPathNow(target.getState().getPath());
            target.getState().clearPath((VectorPath) null);
        }
    }
}

/*
 * Parses a mode and, for version 20 or above, a rectangle, then hands both to the target's
 * clipRect when rendered.
 */
package unnamed;

public final class BlendTag extends ChunkParser {
    BoundsRect blendTarget;
    int mode;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        int endPos = reader.position() + i;
        BlendTag tag = new BlendTag();
        int version = reader.readIntLE();
        tag.mode = reader.readIntLE();
        if (version >= 20) {
            reader.skip(16);
            tag.blendTarget = reader.readRect();
        }

        // Seeking to endPos skips whatever the version branch left unread, such as all trailing
        // bytes when the version is below 20.
        reader.seek(endPos);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.clipRect(this.blendTarget, this.mode);
    }
}

/*
 * Skips four bytes while parsing and, when rendered, restores the target's saved state, the
 * counterpart of SaveTag's saveState.
 */
package unnamed;

public final class ResetTag extends ChunkParser {
    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ResetTag tag = new ResetTag();
        reader.skip(4);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.restoreState();
    }
}

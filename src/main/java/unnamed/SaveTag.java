/*
 * Reads no bytes; rendering saves the target's state for a later ResetTag to restore.
 */
package unnamed;

public final class SaveTag extends ChunkParser {
    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        return new SaveTag();
    }

    @Override
    public final void render(PageRenderer target) {
        target.saveState();
    }
}

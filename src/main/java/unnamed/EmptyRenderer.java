/*
 * Renderer with type -1 that ignores preparation and always writes FormatCodes.HASHES into a
 * cleared builder, whatever the value.
 */
package unnamed;

import java.util.ArrayList;

public final class EmptyRenderer implements SegmentRenderer {
    public EmptyRenderer() {
        super();
    }

    @Override
    public final void render(Object value, FormatState formatState, FormatBuilder builder) {
        builder.clear();
        builder.buffer.append(FormatCodes.HASHES);
    }

    @Override
    public final void prepare(ArrayList<PooledEntry> entries, LevelState levelState) {
    }

    @Override
    public final short getType() {
        return -1;
    }
}

/*
 * Renderer contract: prepare from entries and level state, render a value, report a type.
 */
package unnamed;

import java.util.ArrayList;

public interface SegmentRenderer {
    void prepare(ArrayList<PooledEntry> entries, LevelState levelState);

    void render(Object value, FormatState formatState, FormatBuilder builder);

    short getType();
}

/*
 * Maps a short key to the FormatSection registered for it.
 */
package unnamed;

import java.util.HashMap;

public final class FormatRegistry {
    public HashMap<Short, FormatSection> formats = new HashMap<>();
}

/*
 * Maps string keys to Part2 records in a public, mutable HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EntryTable {
    public Map<String, Part2> parts = new HashMap();
}

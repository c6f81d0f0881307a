/*
 * Stores Relationship values by id string; add replaces any earlier value with the same id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public final class RelationshipTable {
    public HashMap<String, Relationship> entries = new HashMap();

    public final void add(String id, Relationship r) {
        this.entries.put(id, r);
    }

    /**
     * Walks the values in HashMap iteration order, which is not insertion order and can change as
     * entries are added.
     */
    public final Relationship getByIndex(int index) {
        if (index < 0 || index > this.entries.values().size()) {
            throw new IllegalArgumentException("index");
        }
        int i = 0;
        Iterator<Relationship> it = this.entries.values().iterator();
        while (it.hasNext()) {
            Relationship r = it.next();
            if (index == i) {
                return r;
            }
            i++;
        }
        return null;
    }
}

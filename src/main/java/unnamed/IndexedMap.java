package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Values looked up by an int code, as the coded enums register their members.
 */
public final class IndexedMap<T> {
    private final Map<Integer, T> entries = new HashMap<Integer, T>();

    /** A later value for the same code replaces the earlier one. */
    public void put(final int code, final T value) {
        this.entries.put(code, value);
    }

    /** Null for a code nothing was put under. */
    public T get(final int code) {
        return this.entries.get(code);
    }
}

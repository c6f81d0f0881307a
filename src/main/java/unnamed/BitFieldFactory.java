/*
 * Caches BitField objects by mask in a static map, so every request for the same mask returns one
 * shared object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares one BitField per mask.
 */
public final class BitFieldFactory {
    private static final Map<Integer, BitField> instances = new HashMap<Integer, BitField>();

    private BitFieldFactory() {
    }

    /**
     * Synchronized because the HashMap is not thread-safe, and the lookup and insert must happen
     * together.
     */
    public static synchronized BitField getInstance(int mask) {
        BitField field = instances.get(mask);
        if (field == null) {
            field = new BitField(mask);
            instances.put(mask, field);
        }
        return field;
    }

    public static BitField create(int mask) {
        return getInstance(mask);
    }
}

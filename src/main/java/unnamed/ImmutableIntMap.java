package unnamed;

/**
 * The store of a pooled property set: a copy of another store, taken when the pooled set is made,
 * so changes to the pooled set never reach the set it was made from.
 */
public final class ImmutableIntMap extends ChainedHashMap {
    public ImmutableIntMap(ChainedHashMap other) {
        super(Math.max(8, other.size()));
        for (java.util.Map.Entry<Integer, Object> entry : other.entrySet()) {
            putDirect(entry.getKey(), entry.getValue());
        }
    }

    public void setValueForKey(int key, Object value) {
        put(Integer.valueOf(key), value);
    }
}

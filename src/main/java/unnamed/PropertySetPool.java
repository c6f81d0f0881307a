package unnamed;

/**
 * A pool of PropertySet objects.
 */
public final class PropertySetPool {

    PropertySet[] sets;

    int count = 0;

    Bucket[] buckets;

    PropertySetPool(int maxEntry) {
        // maxEntry is clamped to 16..4096. Buckets get a quarter of that, at least 8, before
        // nextPowerOfTwo; 1024 passes 256 and 16 passes 8.
        if(maxEntry < 16) {
            maxEntry = 16;
        }
        else if(maxEntry > 4096) {
            maxEntry = 4096;
        }
        sets = new PropertySet[maxEntry];
        final int bucketCount = maxEntry / 4;
        buckets = new Bucket[MathUtil.nextPowerOfTwo(bucketCount < 8 ? 8 : bucketCount)];
    }

    /**
     * Returns the same instance; an unfrozen set throws PropertyException and null throws
     * NullPointerException.
     */
    public static PropertySet requireFrozen(PropertySet pSet) {
        if(!pSet.isFrozen()) {
            throw new PropertyException("Only a frozen PropertySet can be pooled");
        }
        return pSet;
    }

    /**
     * Creates a new PropertySetPool with 1024 entries; the argument is ignored.
     */
    public final static PropertySetPool create(int maxEntrySize) {
        return new PropertySetPool(1024);
    }

    /**
     * Returns a frozen PropertySet initialized from the given keys and values.
     */
    public final PropertySet obtain(int[] codes, Object[] values) {
        // Each call builds a new PropertySet, which must come out frozen or PropertyException is
        // thrown.
        return requireFrozen(new PropertySet(codes, values));
    }

    /**
     * Disposes the pool.
     */
    public final void dispose() {
        sets = null;
        buckets = null;
    }

    public final PropertySet obtain(int code, Object value) {
        return requireFrozen(new PropertySet(code, value));
    }

    static final class Bucket {
        int priority = 0;
    }

}

/*
 * Stores int-keyed properties in a sparse two-level array: a key's block is key >> 3 and its slot
 * is key & 7, and a null slot means the key is absent. count tracks the non-null slots, and each
 * mutator keeps it in step. Once freeze sets the frozen bit, the hash is cached, and clear,
 * putAll, removeEqual and setRaw throw PropertyException. The public constructors, of and union
 * return frozen sets. Equality and hashing both run over the key-value pairs that copyEntries
 * walks in ascending key order.
 */
package unnamed;

import java.util.Arrays;

public final class PropertySet implements Cloneable {
    /**
     * Set only by freeze, so hashCode on a frozen set returns the hash of the contents at freeze
     * time without walking the slots.
     */
    private int cachedHash;
    /**
     * Number of non-null slots. size, isEmpty and equals read it, so any code that writes slots
     * directly must adjust it too.
     */
    private int count = 0;
    /**
     * Only bit 0x40000000 is used, as the frozen marker that isFrozen tests.
     */
    private int flags = 0;
    // Values are stored in blocks of eight, indexed by key >> 3 and key & 7.
    private Object[][] slots = null;

    /**
     * Frozen and empty. equals compares against it when given null, so a null argument equals any
     * empty set.
     */
    public static final PropertySet EMPTY;
    public static PropertyHandler sFallback;

    static {
        // Frozen here so that setRaw, putAll and clear reject any change to EMPTY.
        PropertySet empty = new PropertySet();
        sFallback = null;
        empty.freeze();
        EMPTY = empty;
    }

    /**
     * Leaves the set empty and unfrozen, unlike the public constructors, which freeze after
     * filling.
     */
    PropertySet() {
    }

    @Deprecated
    public PropertySet(int key, Object value) {
        super();
        this.setRaw(key, value);
        this.freeze();
    }

    @Deprecated
    public PropertySet(int[] keys, Object[] values) {
        super();
        int i;
        for(i = 0; i < keys.length && i < values.length; ++i) {
            this.setRaw(keys[i], values[i]);
        }

        this.freeze();
    }

    /**
     * Rule 1 yields b. Rule 2 yields a frozen merge of a then b. Rule 3 yields a frozen copy of a
     * in which each key of b is put with a null value. Any other rule returns a as given; for
     * example, rule 7 returns a itself, whether frozen or not.
     */
    public final static PropertySet combine(PropertySet a, PropertySet b, int rule) {
        switch(rule) {
            case 1:
                a = b;
                break;
            case 2:
                PropertyBag merged = new PropertyBag();
                merged.merge(a);
                merged.merge(b);
                a = merged.getFrozen();
                break;
            case 3:
                PropertyBag bag = new PropertyBag();
                bag.merge(a);
                // b.count sizes the array exactly, and copyEntries with a null values array fills
                // only the keys, in ascending order.
                int[] keys = new int[b.count];
                b.copyEntries(keys, null);
                int i;
                for(i = 0; i < keys.length; ++i) {
                    bag.put(keys[i], null);
                }

                a = bag.getFrozen();
                break;
            default:
                break;
        }
        return a;
    }

    /**
     * Two nulls or the same instance give true; otherwise the non-null side's equals runs. Because
     * equals treats null as EMPTY, a null and an empty set compare equal.
     */
    public static boolean equalsNullSafe(PropertySet a, PropertySet b) {
        boolean result = true;
        if(a != b && (a != null || b != null)) {
            result = a != null ? a.equals(b) : b.equals(a);
        }

        return result;
    }

    /**
     * Same as combine with rule 2: both sets are merged into a new bag, a first, and the result is
     * frozen.
     */
    public final static PropertySet union(PropertySet a, PropertySet b) {
        PropertyBag bag = new PropertyBag();
        bag.merge(a);
        bag.merge(b);
        return bag.getFrozen();
    }

    /**
     * Sums key plus value hash over every non-null slot, so the result doesn't depend on walk
     * order, and it wraps on int overflow. Example: a set holding only key 10 with "x" (block 1,
     * slot 2) gives 10 + "x".hashCode(); an empty set gives 0.
     */
    private int computeHash() {
        int next = 0;
        int hash = 0;
        if(this.slots != null) {
            int block;
            for(block = 0; block < this.slots.length; ++block) {
                Object[] entries = this.slots[block];
                if(entries != null) {
                    int slot;
                    for(slot = 0; slot < entries.length; ++slot) {
                        if(entries[slot] != null) {
                            next = hash + ((block << 3) + slot) + entries[slot].hashCode();
                            hash = next;
                        }
                    }
                }
            }
        }

        return hash;
    }

    /**
     * Falls back from equals to an element-wise comparison only for two arrays of the same class.
     * Object arrays use Arrays.equals, which compares their elements with equals. Example: two
     * distinct int[]{1, 2} fail equals, share the class int[], and match through the Integer.TYPE
     * branch.
     */
    private static boolean deepEquals(Object a, Object b) {
        boolean result = true;
        if(a != b) {
            if(a == null || b == null) {
                result = false;
            }
            else if(!a.equals(b)) {
                boolean arraysEqual;
                if(!a.getClass().isArray()) {
                    arraysEqual = false;
                }
                else if(!b.getClass().isArray()) {
                    arraysEqual = false;
                }
                else if(a.getClass() != b.getClass()) {
                    arraysEqual = false;
                }
                else if(a.getClass().getComponentType() != b.getClass().getComponentType()) {
                    arraysEqual = false;
                }
                else if(a.getClass().getComponentType().isPrimitive()) {
                    a.getClass().getComponentType().isPrimitive();
                    if(a.getClass().getComponentType() == b.getClass().getComponentType()) {
                        if(a.getClass().getComponentType() == Boolean.TYPE) {
                            arraysEqual = Arrays.equals(((boolean[])a), ((boolean[])b));
                        }
                        else if(a.getClass().getComponentType() == Character.TYPE) {
                            arraysEqual = Arrays.equals(((char[])a), ((char[])b));
                        }
                        else if(a.getClass().getComponentType() == Byte.TYPE) {
                            arraysEqual = Arrays.equals(((byte[])a), ((byte[])b));
                        }
                        else if(a.getClass().getComponentType() == Short.TYPE) {
                            arraysEqual = Arrays.equals(((short[])a), ((short[])b));
                        }
                        else if(a.getClass().getComponentType() == Integer.TYPE) {
                            arraysEqual = Arrays.equals(((int[])a), ((int[])b));
                        }
                        else if(a.getClass().getComponentType() == Long.TYPE) {
                            arraysEqual = Arrays.equals(((long[])a), ((long[])b));
                        }
                        else if(a.getClass().getComponentType() == Float.TYPE) {
                            arraysEqual = Arrays.equals(((float[])a), ((float[])b));
                        }
                        else {
                            arraysEqual = a.getClass().getComponentType() == Double.TYPE ? Arrays.equals(((double[])a), ((double[])b)) : false;
                        }
                    }
                    else {
                        arraysEqual = false;
                    }
                }
                else {
                    arraysEqual = Arrays.equals(((Object[])a), ((Object[])b));
                }

                if(!arraysEqual) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Same as the single-entry constructor: one entry, frozen.
     */
    public static PropertySet of(int key, Object value) {
        return new PropertySet(key, value);
    }

    /**
     * Grows the outer array to exactly capacity blocks and copies the block references across. It
     * never shrinks, so a capacity below the current length leaves the slots as they are. setRaw
     * passes block + 1 so that index block exists.
     */
    private void ensureCapacity(int capacity) {
        int length = 0;
        if(this.slots != null) {
            length = this.slots.length;
        }

        if(capacity >= length) {
            Object[][] grown = new Object[capacity][];
            int i;
            for(i = 0; i < length; ++i) {
                grown[i] = this.slots[i];
            }

            this.slots = grown;
        }
    }

    /**
     * Fills keys and values from index 0 in ascending key order and returns how many entries it
     * found. Either array may be null to skip it, and a non-null array must hold at least count
     * elements. Example: entries at keys 3 and 9 give keys {3, 9} and a return value of 2.
     */
    public final int copyEntries(int[] keys, Object[] values) {
        int key = 0;
        int found = 0;
        int blockCount = this.slots != null ? this.slots.length : 0;
        int block;
        for(block = 0; block < blockCount; ++block) {
            Object[] entries = this.slots[block];
            if(entries != null) {
                // key restarts at the block's first key because empty blocks are skipped without
                // advancing it.
                key = block << 3;
                int slot;
                for(slot = 0; slot < 8; ++slot) {
                    if(entries[slot] != null) {
                        if(keys != null) {
                            keys[found] = key;
                        }

                        if(values != null) {
                            values[found] = entries[slot];
                        }

                        ++found;
                    }

                    ++key;
                }
            }
        }

        return found;
    }

    /**
     * Copies other's non-null values whose keys lie from start (inclusive) to end (exclusive) into
     * this set, overwriting existing values. count grows only for slots that were empty. Unlike
     * putAll, it doesn't check the frozen flag.
     */
    final void mergeRange(PropertySet other, int start, int end) {
        // A non-zero count means other.slots has been allocated before it is read below.
        if(other != null && other.count != 0) {
            int block = start >> 3;
            // Example: start 5 and end 12 scan blocks 0 and 1 (12 >> 3 is 1, plus one), and the
            // key test keeps only keys 5 through 11. endBlock is then capped to other's block
            // count, so other.slots is never read past its end.
            int endBlock = (end >> 3) + 1;
            if(other.slots.length < endBlock) {
                endBlock = other.slots.length;
            }

            this.ensureCapacity(endBlock);
            while(block < endBlock) {
                Object[] source = other.slots[block];
                Object[] target = this.slots[block];
                if(source != null) {
                    if(target == null) {
                        target = new Object[8];
                        this.slots[block] = target;
                    }

                    int slot;
                    for(slot = 0; slot < 8; ++slot) {
                        int key = (block << 3) + slot;
                        if(key >= start && key < end && source[slot] != null) {
                            if(target[slot] == null) {
                                ++this.count;
                            }

                            target[slot] = source[slot];
                        }
                    }
                }

                ++block;
            }
        }
    }

    /**
     * Drops every block but keeps the outer array's length, so later setRaw calls reuse it. It
     * does nothing when no storage was ever allocated.
     */
    final void clear() {
        if(this.isFrozen()) {
            throw new PropertyException("This PropertySet is frozen");
        }

        if(this.slots != null) {
            int block;
            for(block = 0; block < this.slots.length; ++block) {
                Object[] entries = this.slots[block];
                if(entries != null) {
                    int slot;
                    for(slot = 0; slot < 8; ++slot) {
                        entries[slot] = null;
                    }
                }

                this.slots[block] = null;
            }

            this.count = 0;
        }
    }

    /**
     * Calling it again does nothing: the hash is computed once, on the first call, and held in
     * cachedHash.
     */
    protected final void freeze() {
        if(!this.isFrozen()) {
            this.flags |= 0x40000000;
            this.cachedHash = this.computeHash();
        }
    }

    /**
     * Clones the outer array and every block, so the copy's slots can change without touching this
     * set, but the stored values themselves are shared. flags and cachedHash come over through
     * super.clone, so copying a frozen set yields a frozen set.
     */
    public final PropertySet copy() throws CloneNotSupportedException {
        PropertySet result = (PropertySet)super.clone();
        result.slots = null;
        if(this.slots != null) {
            result.slots = this.slots.clone();
            int length = this.slots.length;
            int i;
            for(i = 0; i < length; ++i) {
                if(this.slots[i] != null) {
                    result.slots[i] = this.slots[i].clone();
                }
            }
        }
        return result;
    }

    final boolean isFrozen() {
        return (this.flags & 0x40000000) != 0;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Works like mergeRange over every key: other's non-null values overwrite this set's, and
     * count rises only for newly filled slots.
     */
    final void putAll(PropertySet other) {
        if(this.isFrozen()) {
            throw new PropertyException("This PropertySet is frozen");
        }

        if(other != null && other.count != 0) {
            // Gives this.slots at least as many blocks as other's before the two are indexed in
            // step.
            this.ensureCapacity(other.slots.length);

            int block;
            for(block = 0; block < other.slots.length; ++block) {
                Object[] source = other.slots[block];
                Object[] target = this.slots[block];
                if(source != null) {
                    if(target == null) {
                        target = new Object[8];
                        this.slots[block] = target;
                    }

                    int slot;
                    for(slot = 0; slot < 8; ++slot) {
                        if(source[slot] != null) {
                            if(target[slot] == null) {
                                ++this.count;
                            }

                            target[slot] = source[slot];
                        }
                    }
                }
            }
        }

    }

    /**
     * Drops the storage outright and, unlike clear, doesn't check the frozen flag.
     */
    public final void dispose() {
        this.slots = null;
        this.count = 0;
    }

    /**
     * Removes each entry whose key other also holds with a deepEquals-equal value; keys in blocks
     * past either set's length stay. Example: this {1: "a", 2: "b"} against other {1: "a", 2: "c"}
     * leaves {2: "b"}.
     */
    public final void removeEqual(PropertySet other) {
        if(this.isFrozen()) {
            throw new PropertyException("This PropertySet is frozen");
        }

        if(this.slots == null || other.slots == null) {
            return;
        }

        int common = Math.min(this.slots.length, other.slots.length);
        int block;
        for(block = 0; block < common; ++block) {
            Object[] entries = this.slots[block];
            Object[] otherEntries = other.slots[block];
            if(entries != null && otherEntries != null) {
                int slot;
                for(slot = 0; slot < 8; ++slot) {
                    Object value = entries[slot];
                    Object otherValue = otherEntries[slot];
                    if(value != null && otherValue != null && PropertySet.deepEquals(value, otherValue)) {
                        entries[slot] = null;
                        --this.count;
                    }
                }
            }
        }

    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if(o == this) {
            return result;
        }
        else {
            PropertySet other = (PropertySet)(o == null ? PropertySet.EMPTY : o);
            int thisCount = this.count;
            int otherCount = other.count;
            if(thisCount != otherCount) {
                result = false;
            }
            else if(thisCount != otherCount || thisCount != 0) {
                // copyEntries lists both sets in ascending key order, so equal sets line up index
                // by index.
                int[] keys = new int[this.count];
                Object[] values = new Object[this.count];
                int[] otherKeys = new int[other.count];
                Object[] otherValues = new Object[other.count];
                this.copyEntries(keys, values);
                other.copyEntries(otherKeys, otherValues);
                int i;
                for(i = 0; i < this.count; ++i) {
                    if(keys[i] != otherKeys[i]) {
                        return false;
                    }
                }

                // Values are compared here with plain equals rather than deepEquals, so array
                // values match only when equals holds for them.
                for(i = 0; i < this.count; ++i) {
                    Object value = values[i];
                    Object otherValue = otherValues[i];
                    if(value != null) {
                        if(otherValue != null) {
                            if(!value.equals(otherValue)) {
                                return false;
                            }

                            continue;
                        }

                        return false;
                    }

                    return false;
                }
            }

            return result;
        }
    }

    /**
     * Keeps only the entries whose key other holds with a deepEquals-equal value, drops the rest,
     * and doesn't check the frozen flag. When other has no storage, every entry goes. Example:
     * this {1: "a", 20: "z"} against other {1: "a"} (one block) keeps key 1, and the loop past
     * common clears block 2, which holds key 20.
     */
    final void removeDifferent(PropertySet other) {
        if(this.slots == null) {
            return;
        }

        if(other.slots == null) {
            this.slots = null;
            this.count = 0;
            return;
        }

        int common = Math.min(this.slots.length, other.slots.length);
        int block;
        for(block = 0; block < common; ++block) {
            Object[] entries = this.slots[block];
            Object[] otherEntries = other.slots[block];
            if(entries != null) {
                // Other has nothing in this block, so the whole block goes and count falls by the
                // number of values it held.
                if(otherEntries == null) {
                    int oldCount = this.count;
                    int removed = 0;
                    int slot;
                    for(slot = 0; slot < 8; ++slot) {
                        if(entries[slot] != null) {
                            ++removed;
                        }
                    }

                    this.count = oldCount - removed;
                    this.slots[block] = null;
                }
                else {
                    int slot;
                    for(slot = 0; slot < 8; ++slot) {
                        Object value = entries[slot];
                        Object otherValue = otherEntries[slot];
                        if(value != null) {
                            if(otherValue == null) {
                                entries[slot] = null;
                                --this.count;
                            }
                            else {
                                if(PropertySet.deepEquals(value, otherValue)) {
                                    continue;
                                }

                                entries[slot] = null;
                                --this.count;
                            }
                        }
                    }
                }
            }
        }

        // Blocks beyond other's length can match nothing, so they are cleared and their values are
        // subtracted from count.
        for(block = common; block < this.slots.length; ++block) {
            Object[] entries = this.slots[block];
            if(entries != null) {
                int slot;
                for(slot = 0; slot < 8; ++slot) {
                    if(entries[slot] != null) {
                        --this.count;
                    }
                }

                this.slots[block] = null;
            }
        }
    }

    /**
     * Throws PropertyException when the key is absent; Class.cast throws ClassCastException if the
     * stored value isn't a Boolean.
     */
    public final boolean getBoolean(int key) {
        Object value = this.getRaw(key);
        if(value == null) {
            throw new PropertyException("No such property: " + key);
        }
        return ((boolean)Boolean.class.cast(value));
    }

    /**
     * The default applies only when the key is absent; a value of another type still throws from
     * Class.cast.
     */
    public final boolean getBoolean(int key, boolean defaultValue) {
        Object value = this.getRaw(key);
        return value != null ? ((boolean)Boolean.class.cast(value)) : defaultValue;
    }

    public final float getFloat(int key) {
        Object value = this.getRaw(key);
        if(value == null) {
            throw new PropertyException("No such property: " + key);
        }
        return ((float)Float.class.cast(value));
    }

    public final float getFloat(int key, float defaultValue) {
        Object value = this.getRaw(key);
        return value != null ? ((float)Float.class.cast(value)) : defaultValue;
    }

    public final int getInt(int key) {
        Object value = this.getRaw(key);
        if(value == null) {
            throw new PropertyException("No such property: " + key);
        }
        return ((int)Integer.class.cast(value));
    }

    public final int getInt(int key, int defaultValue) {
        Object value = this.getRaw(key);
        return value != null ? ((int)Integer.class.cast(value)) : defaultValue;
    }

    public final Object getObject(int key) {
        Object value = this.getRaw(key);
        if(value == null) {
            throw new PropertyException("No such property: " + key);
        }
        return value;
    }

    /**
     * A stored value that isn't a String, such as an Integer, fails the cast rather than being
     * converted.
     */
    public final String getString(int key) {
        Object value = this.getRaw(key);
        if(value == null) {
            throw new PropertyException("No such property: " + key);
        }
        return String.class.cast(value);
    }

    @Override
    public final int hashCode() {
        // Frozen sets can't change through the checked mutators, so the cached value is returned;
        // open sets recompute the hash on each call.
        return this.isFrozen() ? this.cachedHash : this.computeHash();
    }

    public final Object getObjectOr(int key, Object defaultValue) {
        Object value = this.getRaw(key);
        return value != null ? value : defaultValue;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final boolean containsKey(int key) {
        return this.getRaw(key) != null;
    }

    /**
     * Key 13, for example, reads block 1, slot 5. A block index past the array or an unallocated
     * block yields null. Keys are expected to be non-negative, since a negative key gives a
     * negative block index.
     */
    public final Object getRaw(int key) {
        return this.slots != null && (key >> 3) < this.slots.length && this.slots[key >> 3] != null ? this.slots[key >> 3][key & 7] : null;
    }

    /**
     * Writing null removes the key. count rises only when a non-null value fills an empty slot,
     * and falls only when null replaces a value. Example: setRaw(13, "a") on an empty set
     * allocates two blocks, fills block 1 and makes count 1; setRaw(13, null) brings count back to
     * 0 and keeps the block.
     */
    final void setRaw(int key, Object value) {
        if(this.isFrozen()) {
            throw new PropertyException("This PropertySet is frozen");
        }

        int block = key >> 3;
        int slot = key & 7;
        this.ensureCapacity(block + 1);
        if(this.slots[block] == null) {
            this.slots[block] = new Object[8];
        }

        Object[] entries = this.slots[block];
        if(entries[slot] == null) {
            if(value != null) {
                ++this.count;
            }

            entries[slot] = value;
        }
        else {
            if(value == null) {
                --this.count;
            }

            entries[slot] = value;
        }
    }

    public final int size() {
        return this.count;
    }

    public final String getStringOr(int key, String defaultValue) {
        Object value = this.getRaw(key);
        return value != null ? String.class.cast(value) : defaultValue;
    }

    @Override
    public final String toString() {
        // Inherits Object's identity-based string, so the result shows no keys or values.
        return super.toString();
    }
}

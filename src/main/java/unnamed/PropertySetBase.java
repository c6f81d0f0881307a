package unnamed;

public class PropertySetBase implements Cloneable {

    ChainedHashMap store = new ChainedHashMap(8);

    /**
     * This static method returns a MutablePropertySet which contains
     * all the properties in p1 and p2, in the property with the same
     * name in the different property sets will take the value in p2.
     * @param propertes1 A property set
     * @param propertes2 Another property set
     */
    public static final PropertySetBase merge(PropertySetBase propertes1, 
            PropertySetBase propertes2) {
    	// Values from the second set win because its putAll runs last. The result is always a
    	// MutablePropertySet, and null arguments throw NullPointerException.
    	MutablePropertySet mergeProps = new MutablePropertySet();
        mergeProps.store.putAll(propertes1.store);
        mergeProps.store.putAll(propertes2.store);
        return mergeProps;
    }

    public final void addSource(UndoManager dp) {
        store.addSource(dp);
    }

    /**
     * Returns a deep copy of the property set, or null if cloning fails.
     * @return The copied property set
     */
    public PropertySetBase duplicate() {
        PropertySetBase clonedProps = null;
        try {
            // Object.clone keeps the subclass type; the store is then replaced so the copy does
            // not share the map left by Object.clone.
            clonedProps = (PropertySetBase) super.clone();
            clonedProps.store = this.store.deepCopy();
        }
        catch (CloneNotSupportedException e) {
            String msg = "It should not reach to here. " + e;
            clonedProps = null;
        }
        return clonedProps;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    /**
     * Removes all properties from the property set and releases the
     * internal resources. Use the property set after dispose is not
     * supported.
     */
    public final void dispose() {
        // Afterwards store is null, so any later get or put throws NullPointerException.
        store.clear();
        store = null;
    }

    /* getters */

    public final boolean getBoolean(int key, boolean defaultValue) {
        final Object value = this.getRaw(key);
        // A missing key gives the default; a value of another type throws ClassCastException, for
        // example a Float stored with setFloat.
        return value != null ? ((Boolean) value).booleanValue() : defaultValue;
    }

    public final float getFloat(int key, float defaultValue) {
        final Object value = this.getRaw(key);
        return value != null ? ((Float) value).floatValue() : defaultValue;
    }
    public final int getInt(int key, int defaultValue) {
        final Object value = this.getRaw(key);
        return value != null ? ((Integer) value).intValue() : defaultValue;
    }

    public final Object getObject(int key) {
        final Object obj = this.getRaw(key);
        if(obj == null) {
            throw new PropertyException("No such property: " + key);
        }
        return obj;
    }

    public final String getString(int key) {
        final Object obj = this.getRaw(key);
        if(obj == null) {
            throw new PropertyException("No such property: " + key);
        }
        return (String) obj;
    }

    /* internal methods */

    protected void put(int key, Object value) {
        store.put(Integer.valueOf(key), value);
    }

    /* accessors */

    public final Object getOrDefault(int key, Object defaultValue) {
        final Object value = this.getRaw(key);
        return value != null ? value : defaultValue;
    }

    public final boolean isEmpty() {
        return store.isEmpty();
    }

    public final boolean contains(int key) {
        // A key mapped to null counts as absent.
        return this.getRaw(key) != null;
    }

    public final Object getRaw(int key) {
        return store.get(key);
    }

    public final String getStringOr(int key, String defaultValue) {
        final Object value = this.getRaw(key);
        return value != null ? (String) value : defaultValue;
    }

}

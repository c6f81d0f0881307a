package unnamed;

/**
 * A mutable property set mapping <code>int</code> property keys to
 * their values. You can insert new properties, remove existing
 * properties or change the value of an existing property by its key.
 * <p>
 * The current implementation uses a mapping of {@link java.lang.Integer}
 * key to Object value.
 * </p>
 */
public final class MutablePropertySet extends PropertySetBase implements Cloneable {

    /* clone methods */

    /**
     * Returns a clone of the property set.
     * @return A MutablePropertySet if successful, null if clone not supported
     */
    public final MutablePropertySet copy() {
        // The cast holds because Object.clone keeps the runtime class. Returns null if duplicate
        // fails.
        return (MutablePropertySet) super.duplicate();
    }

    /** The same deep copy as copy(), typed as this class. */
    @Override
    public final MutablePropertySet duplicate() {
        return (MutablePropertySet) super.duplicate();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Deep copy through duplicate, which catches CloneNotSupportedException, so this returns
        // null rather than throwing.
        return (MutablePropertySet) super.duplicate();
    }

    @Override
    public final void put(int key, Object value) {
        // Keys are boxed the same way as in the base put.
        store.put(Integer.valueOf(key), value);
    }

    /**
     * Removes the property with the specified key from the property set.
     * @param code An int identifies the property
     */
    public final void remove(int code) {
        store.remove(code);
    }

    /* mutable setters */

    /**
     * Sets a boolean property
     */
    public final void setBoolean(int code, boolean b) {
        this.put(code, Boolean.valueOf(b));
    }

    /**
     * Sets a float property
     */
    public final void setFloat(int code, float value) {
        this.put(code, Float.valueOf(value));
    }

    /**
     * Sets an int property
     */
    public final void setInt(int code, int i) {
        this.put(code, Integer.valueOf(i));
    }

    /**
     * Sets a string property
     */
    public final void setString(int code, String string) {
        this.put(code, string);
    }

    /**
     * Sets an object property
     */
    public final void setObject(int code, Object value) {
        this.put(code, value);
    }
}

/*
 * Wraps a single PropertySet and forwards every read and write to it. The constructors and merge
 * copy entries in with putAll, while subtract and replaceWith prune entries through the set's
 * removeEqual and removeDifferent. getProperties and getFrozen hand out the wrapped set itself
 * rather than a copy. Cloning replaces that reference with properties.copy(), so a clone's writes
 * don't reach this bag.
 */
package unnamed;

/**
 * A mutable wrapper around a PropertySet.
 */
public final class PropertyBag implements Cloneable {

    PropertySet properties = new PropertySet();

    public PropertyBag() {
        super();
    }

    public PropertyBag(PropertySet source) {
        // this() runs first, so the field initializer has created properties before merge writes
        // into it.
        this();
        merge(source);
    }

    public PropertyBag(PropertyBag source) {
        this();
        merge(source);
    }

    public final void merge(PropertyBag source) {
        // A null bag, or a bag whose properties is null, is ignored; the PropertySet overload does
        // no such check.
        if(source != null && source.properties != null) {
            properties.putAll(source.properties);
        }
    }

    public final void merge(PropertySet source) {
        properties.putAll(source);
    }

    public final void mergeRange(PropertySet another, int start, int end) {
        // A null set is ignored; start and end are passed unchanged to PropertySet.mergeRange.
        if(another != null) {
            properties.mergeRange(another, start, end);
        }
    }
    
    public final void subtract(PropertyBag propertyBag) {
        properties.removeEqual(propertyBag.properties);
    }

    public final void subtract(PropertySet propertySet) {
        properties.removeEqual(propertySet);
    }

    //深度复制属性集
    public final PropertyBag cloneDeep() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone still points at this bag's set until
        // the next line replaces it.
        PropertyBag clone = (PropertyBag) super.clone();
        // The clone takes a deep copy, so it no longer shares its properties with this bag
        clone.properties = this.properties.copy();
        // This bag keeps the original PropertySet, including any reference handed out earlier by
        // getProperties or getFrozen.
        return clone;
    }

    public final PropertySet getFrozen() {
        // Freezes the very instance this bag keeps writing to, not a copy of it.
        properties.freeze();
        return properties;
    }

    public final PropertySet getProperties() {
        return properties;
    }

    public final void replaceWith(PropertyBag source) {
        // removeDifferent runs before putAll, so the set is pruned against source before source's
        // entries are copied in.
        this.properties.removeDifferent(source.properties);
        this.properties.putAll(source.properties);
    }

    public final void clear() {
        properties.clear();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Delegates to cloneDeep, so clone also returns a bag with its own properties.
        return cloneDeep();
    }

    /* getters */

    public final boolean getBoolean(int key) {
        return properties.getBoolean(key);
    }

    public final boolean getBoolean(int key, boolean defaultValue) {
        return properties.getBoolean(key, defaultValue);
    }

    public final float getFloat(int key, float defaultValue) {
        return properties.getFloat(key, defaultValue);
    }

    public final int getInt(int key) {
        return properties.getInt(key);
    }

    public final int getInt(int key, int defaultValue) {
        return properties.getInt(key, defaultValue);
    }

    public final Object getOrDefault(int key, Object defaultValue) {
        return properties.getObjectOr(key, defaultValue);
    }

    public final boolean isEmpty() {
        return properties.isEmpty();
    }

    public final boolean contains(int key) {
        return properties.containsKey(key);
    }

    public final Object getRaw(int key) {
        return properties.getRaw(key);
    }

    /* mutable setters */

    public final void put(int key, Object value) {
        properties.setRaw(key, value);
    }

    public final void remove(int key) {
        // Removal is a setRaw with null; what that does with the key depends on PropertySet.
        put(key, null);
    }

    public final void setBoolean(int key, boolean b) {
        put(key, Boolean.valueOf(b));
    }

    public final void setFloat(int key, float value) {
        put(key, Float.valueOf(value));
    }

    public final void setInt(int key, int i) {
        put(key, Integer.valueOf(i));
    }

    public final void setString(int key, String string) {
        put(key, string);
    }

    public final int size() {
        return properties.size();
    }

    public final String getStringOr(int key, String defaultValue) {
        return properties.getStringOr(key, defaultValue);
    }

}

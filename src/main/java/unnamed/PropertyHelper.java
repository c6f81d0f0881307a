package unnamed;

/**
 * Helpers for poolable MutablePropertySet objects.
 */
public final class PropertyHelper {

    /**
     * Creates a MutablePropertySet whose store wraps the store of another set
     */
    public static MutablePropertySet copyOf(MutablePropertySet other) {
        // The result counts as pooled for isPooled because its store is an ImmutableIntMap.
        MutablePropertySet propCopy = new MutablePropertySet();
        final ImmutableIntMap itemArray = new ImmutableIntMap(other.store);
        propCopy.store = itemArray;
        return propCopy;
    }

    /**
     * Set a property value in for a poolable set
     */
    public static void setValue(MutablePropertySet props, int code, Object value) {
        if(isPooled(props)) {
            ((ImmutableIntMap) props.store).setValueForKey(code, value);
        }
        else {
            props.put(code, value);
        }
    }

    /**
     * Return true if the MutablePropertySet is poolable
     */
    public static boolean isPooled(MutablePropertySet props) {
        // A null set is not pooled.
        return props != null && props.store instanceof ImmutableIntMap;
    }
}

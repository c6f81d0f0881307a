/*
 * Holds Property entries in a SparseArray keyed by each PropertyKey's int value, creating the
 * array only when a put, a read or a remove first needs it. The array is transient, so
 * serialization writes the count and then each property in index order, and reading puts them back
 * under their key values. Looking up an absent key gives Property.EMPTY rather than null.
 */
package unnamed;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class KeyedPropertySet implements Serializable {
    private static final long serialVersionUID = -5656541617935404896L;
    transient SparseArray<Property> properties;

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        int len = s.readInt();
        if (len > 0) {
            if (properties == null) {
                properties = new SparseArray<Property>();
            }
            Property p;
            for (int i = 0; i < len; i++) {
                p = (Property)s.readObject();
                // A later property with the same key value replaces an earlier one, so duplicates
                // in the stream collapse to the last.
                properties.put(p.getKey().getValue(), p);
            }
        }
    }
    
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeInt(size());
        for (int i = 0; i < size(); i++) {
            s.writeObject(getByIndex(i));
        }
    }

    /**
     * Clears this map so that it contains no keys.
     */
    public final void clear() {
        if (properties != null) {
            properties.clear();
        }
    }
    
    /**
     * Returns the number of key-value mappings in this map.
     */
    public final int size() {
        return properties == null ? 0 : properties.size();
    }
    
    public final Property get(PropertyKey key) {
        // Property.EMPTY is the default, so both a missing key and a set with no array yet return
        // EMPTY.
        Property prop = Property.EMPTY;
        if (properties != null) {
            prop = properties.get(key.getValue(), prop);
        }
        return prop;
    }

    public final Property put(PropertyKey key, Object value) {
        if (properties == null) {
            properties = new SparseArray<Property>(2);
        }
        // Each put builds a new Property bound to this set and replaces any entry stored under the
        // same key value.
        Property prop = new Property(this, key, value);
        properties.put(key.getValue(), prop);
        return prop;
    }

    public final void remove(PropertyKey prop) {
        if (properties == null) {
            properties = new SparseArray<Property>();
        }
        properties.delete(prop.getValue());
    }

    public final Property getByIndex(int index) {
        return properties == null ? Property.EMPTY : properties.valueAt(index);
    }
}

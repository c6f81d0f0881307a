package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A value handed to a chart handler with its message: a text value read as a number on demand,
 * and the attributes under it, keyed by id (0x5001 is the value attribute).
 */
public class Attribute {
    private final String value;
    private final Map<Integer, Attribute> children = new HashMap<Integer, Attribute>();

    public Attribute(String value) {
        this.value = value;
    }

    public Attribute() {
        this(null);
    }

    /** The attribute under id, or null when absent. */
    public final Attribute get(int id) {
        return children.get(id);
    }

    public final Attribute put(int id, Attribute child) {
        return children.put(id, child);
    }

    public final double doubleValue() {
        return Double.parseDouble(value.trim());
    }

    /** Whole numbers read as such; a decimal value is cut toward zero. */
    public final int intValue() {
        String text = value.trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return (int) Double.parseDouble(text);
        }
    }

    public final short shortValue() {
        return (short) intValue();
    }

    @Override
    public String toString() {
        return value;
    }
}

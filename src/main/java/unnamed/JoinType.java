package unnamed;

import java.util.HashMap;

/**
 * How the corners of a line are joined. Readers register the option index of each constant once
 * (initRegistry, then register) and map indices back with fromValue.
 */
public enum JoinType {
    ROUND,
    BEVEL,
    MITER;

    private static HashMap<Integer, JoinType> registry;

    public static void initRegistry() {
        registry = new HashMap<Integer, JoinType>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void register(int value) {
        registry.put(Integer.valueOf(value), this);
    }

    /** The constant registered for value, or null when none is. */
    public static JoinType fromValue(int value) {
        return registry == null ? null : registry.get(Integer.valueOf(value));
    }
}

package unnamed;

import java.util.HashMap;

/**
 * How a line's ends are drawn. Readers register the option index of each constant once
 * (initRegistry, then register) and map indices back with fromValue.
 */
public enum CapType {
    FLAT,
    SQUARE,
    ROUND;

    private static HashMap<Integer, CapType> registry;

    public static void initRegistry() {
        registry = new HashMap<Integer, CapType>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void register(int value) {
        registry.put(Integer.valueOf(value), this);
    }

    /** The constant registered for value, or null when none is. */
    public static CapType fromValue(int value) {
        return registry.get(Integer.valueOf(value));
    }
}

package unnamed;

import java.util.HashMap;

/**
 * Whether a floating table may overlap other floating tables. Readers register the option index of
 * each constant once (initializeLookup, then registerCode) and map indices back with fromValue.
 */
public enum OverlapMode {
    NEVER,
    OVERLAP;

    private static HashMap<Integer, OverlapMode> registry;

    public static void initializeLookup() {
        registry = new HashMap<Integer, OverlapMode>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void registerCode(int value) {
        registry.put(Integer.valueOf(value), this);
    }

    /** The constant registered for value, or null when none is. */
    public static OverlapMode fromValue(int value) {
        return registry == null ? null : registry.get(Integer.valueOf(value));
    }
}

package unnamed;

import java.util.HashMap;

/**
 * The strokes a line is drawn with, thin or thick. Readers register the option index of each
 * constant once (initRegistry, then register) and map indices back with fromValue.
 */
public enum CompoundType {
    SINGLE,
    THINTHIN,
    THINTHICK,
    THICKTHIN,
    THICKBETWEENTHIN;

    private static HashMap<Integer, CompoundType> registry;

    public static void initRegistry() {
        registry = new HashMap<Integer, CompoundType>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void register(int value) {
        registry.put(Integer.valueOf(value), this);
    }

    /** The constant registered for value, or null when none is. */
    public static CompoundType fromValue(int value) {
        return registry.get(Integer.valueOf(value));
    }
}

package unnamed;

import java.util.HashMap;

/**
 * How a paragraph's lines are aligned. Readers give each constant the option index it stands for
 * once (initialize, then setIndex) and map indices back with fromIndex.
 */
public enum JustificationKind {
    START,
    CENTER,
    END,
    BOTH,
    MEDIUM_KASHIDA,
    DISTRIBUTE,
    NUM_TAB,
    HIGH_KASHIDA,
    LOW_KASHIDA,
    THAI_DISTRIBUTE,
    LEFT,
    RIGHT;

    private static HashMap<Integer, JustificationKind> registry;

    public static void initialize() {
        registry = new HashMap<Integer, JustificationKind>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void setIndex(int value) {
        registry.put(Integer.valueOf(value), this);
    }

    /** The constant registered for value, or null when none is. */
    public static JustificationKind fromIndex(int value) {
        return registry == null ? null : registry.get(Integer.valueOf(value));
    }
}

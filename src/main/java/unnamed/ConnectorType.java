package unnamed;

import java.util.HashMap;

/**
 * How a connector line runs between its ends: not at all, straight, in right angles or curved.
 * Readers register the option index of each constant once: initRegistry, then register.
 */
public enum ConnectorType {
    NONE,
    STRAIGHT,
    ELBOW,
    CURVED;

    private static HashMap<Integer, ConnectorType> registry;

    public static void initRegistry() {
        registry = new HashMap<Integer, ConnectorType>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void register(int value) {
        registry.put(Integer.valueOf(value), this);
    }
}

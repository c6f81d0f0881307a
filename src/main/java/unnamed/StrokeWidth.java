package unnamed;

/**
 * The width of a line's arrow head. Codes reach the lookup only through register, in
 * ArrowWidth's option order (narrow, medium, wide).
 */
public enum StrokeWidth {
    NARROW,
    MEDIUM,
    WIDE;

    private static IntKeyedMap<StrokeWidth> registry;

    /** Null for a code no member was registered under. */
    public static StrokeWidth fromValue(int code) {
        return registry.get(code);
    }

    /** Starts an empty registry; run it once, before any register. */
    public static void initRegistry() {
        registry = new IntKeyedMap<StrokeWidth>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void register(int code) {
        registry.put(code, this);
    }
}

package unnamed;

/**
 * Scales ruler lengths by the view's zoom.
 */
public final class ScaleUtil {
    private ScaleUtil() {
    }

    public static float scale(final float value, final float scale) {
        return value * scale;
    }

    /** A null length (not set) stays null. */
    public static Float scale(final Float value, final float scale) {
        return value == null ? null : Float.valueOf(value.floatValue() * scale);
    }
}

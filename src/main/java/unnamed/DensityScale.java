/*
 * Scales a float by one of four public static factors that any caller can reassign; the large and
 * small factors are near reciprocals (1.3333536 × 0.74998856 ≈ 1.0000), so scaling one way then
 * the other nearly returns the input.
 */
package unnamed;

public final class DensityScale {
    public static float scaleFactorLarge = 1.3333536F;
    public static float scaleFactorSmall = 0.74998856F;
    public static float scaleFactorLargeAlt = 1.3333536F;
    public static float scaleFactorSmallAlt = 0.74998856F;

    public static float toLargeScale(float f) {
        return scaleFactorLarge * f;
    }

    public static float toSmallScale(float f) {
        return scaleFactorSmall * f;
    }

    public static float toLargeScaleAlt(float f) {
        return scaleFactorLargeAlt * f;
    }

    public static float toSmallScaleAlt(float f) {
        return scaleFactorSmallAlt * f;
    }

    /**
     * Reads the primary factors, not the Alt fields, so reassigning scaleFactorLarge also changes
     * toLargeScale and toDisplayUnits.
     */
    public static float toLargeScaleAlt2(float f) {
        return scaleFactorLarge * f;
    }

    public static float toSmallScaleAlt2(float f) {
        return scaleFactorSmall * f;
    }

    /** Points to display units, pixels at 96 per inch. */
    public static float toDisplayUnits(float points) {
        return scaleFactorLarge * points;
    }

    public static float fromDisplayUnits(float units) {
        return scaleFactorSmall * units;
    }
}

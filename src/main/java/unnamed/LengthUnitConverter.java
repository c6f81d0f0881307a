package unnamed;

/**
 * Utility class for unit and measurement conversions.
 * Provides static methods for converting between different units of length and time, and scaled values.
 */
public final class LengthUnitConverter {

    /**
     * Converts a value and subunit count to points.
     * @param value The value to convert.
     * @param subunitCount The number of subunits per inch.
     * @return The converted value in points.
     */
    public static final float toPointsPerUnit(float value, int subunitCount) {
        // Float division, so a zero subunitCount gives infinity or NaN rather than an exception.
        // 1440 with 1440 subunits gives 72 points.
        return value / subunitCount * 72.0f;
    }

    /**
     * The cast truncates toward zero: 1.75 gives 3 and -1.75 gives -3.
     */
    public static final int doubleToInt(float value) {
        return (int)(value * 2.0f);
    }

    public static final float millisToMinutes(long millis) {
        // The long division drops the sub-second part before the float step: 90500 ms gives 90 s,
        // then 1.5 minutes.
        return millis / 1000L / 60.0f;
    }

    public static final float inchesToTwips(float inches) {
        // One inch is 72 points of 20 twips each, so 1 gives 1440.
        return 72.0f * inches * 20.0f;
    }

    /**
     * Converts a fixed-point float value to a standard float.
     * @param value Fixed-point float value.
     * @return Standard float value.
     */
    public static final float fixedToFloat(float value) {
        return value / 65536.0f;
    }

    public static final float multiplyBy100(float num) {
        return num * 100.0f;
    }

    /**
     * Scales a long value by a factor of 1e-5 to float precision.
     * @param value The long value to scale.
     * @return The scaled float value.
     */
    public static final float longToScaled(long value) {
        return value / 100000.0f;
    }

    public static final float divideBy8(float num) {
        return num / 8.0f;
    }

    public static final float inchesFromPixelsToPoints(float px) {
        return cmToPoints(px * 2.3622048f);
    }

    public static final float cmToTwips(float cm) {
        return cmToPoints(cm) * 20.0f;
    }

    public static final float inchesToPoints(float inches) {
        return 72.0f * inches;
    }

    public static final float cmToPoints(float cm) {
        return cm / 2.54f * 72.0f;
    }

    /**
     * Scales a float by 100000 and rounds up to int.
     * @param value The float value to scale.
     * @return The scaled int value.
     */
    public static final int floatToScaledInt(float value) {
        // Rounds toward positive infinity: 0.123451 gives 12346 and -0.000015 gives -1. Values
        // beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int)Math.ceil(value * 100000.0f);
    }

    /**
     * Converts a twips value to points.
     * @param twips The twips value.
     * @return The value in points.
     */
    public static final int twipsToPoints(int twips) {
        // Integer division truncates toward zero: 30 twips gives 1 point.
        return twips / 20;
    }

    public static final float inchesFromPixelsToTwips(float px) {
        return cmToTwips(px * 2.3622048f);
    }

    public static final float mmToPoints(float mm) {
        return mm / 25.4f * 72.0f;
    }

    /**
     * Computes the ratio of two integers as a float.
     * @param numerator The numerator.
     * @param denominator The denominator.
     * @return The ratio as a float.
     */
    public static final float ratio(int numerator, int denominator) {
        // Casting before dividing keeps the fraction: 1 and 4 give 0.25. A zero denominator gives
        // infinity or NaN, not an exception.
        return (float)numerator / denominator;
    }

    public static final float unitsToTwips(float units) {
        return units * 20.0f;
    }

    /**
     * Converts points to subunits, using a subunit count per inch.
     * @param points The value in points.
     * @param subunitCount The number of subunits per inch.
     * @return The converted value in subunits.
     */
    public static final float fromPoints(float points, int subunitCount) {
        return points / 72.0f * subunitCount;
    }

    /**
     * Converts a value in EMU to points.
     * @param spec The value to convert.
     * @return The value in points.
     */
    public static final float emuToPoints(float spec) {
        // There are 914400 EMU per inch, so 12700 EMU is one point.
        return spec / 914400.0f * 72.0f;
    }

    public static final float mmToTwips(float mm) {
        return mmToPoints(mm) * 20.0f;
    }

    public static final float divideBy100(float num) {
        return num / 100.0f;
    }

    public static final int scaleByPoints(int size, int subunitCount) {
        // size / 20 is integer division, so leftover twips are dropped first: 1450 with 1440 gives
        // 72 points, then 1.0 inch, then 1440.
        float spec = (float)(size / 20) / 72.0f;
        return (int)(spec * subunitCount);
    }

    public static final long multiplyBy10000(long value) {
        // Overflow wraps silently.
        return value * 10000L;
    }

    public static final float twipsToUnits(float values) {
        return values / 20.0f;
    }

    public static final long divideBy10000(long num) {
        return num / 10000L;
    }

    public static final float halfOf(int val) {
        return (float)val / 2.0f;
    }

    /**
     * Converts a value in EMU to inches.
     * @param emu The value in EMU.
     * @return The value in inches.
     */
    public static final float emuToInches(float emu) {
        return emu / 914400.0f;
    }

    public static final long minutesToMillis(float minutes) {
        // Truncates to whole seconds before scaling: 1.51 minutes gives 90 s, then 90000 ms.
        return (long)(minutes * 60.0f) * 1000L;
    }

    public static final float pointsToEmu(float metric) {
        // One point gives 12700 EMU.
        return metric / 72.0f * 914400.0f;
    }

    public static final float inchesToEmu(float value) {
        return 914400.0f * value;
    }
}

/*
 * Helpers for unsigned widening, power-of-two rounding and nearest-integer rounding.
 */
package unnamed;

public final class MathUtil {
    private static final int[] MASKS = new int[]{2, 12, 240, '\uff00', -65536};
    private static final int[] STEPS = new int[]{1, 2, 4, 8, 16};

    public static final long toUnsignedLong(int value) {
        // -1 gives 4294967295.
        return (long)value & 4294967295L;
    }

    public static final int nextPowerOfTwo(int value) {
        // Subtracting 1 keeps exact powers: 8 becomes 7 and then 8 again, while 5 becomes 4,
        // spreads to 7 and gives 8.
        int v = value - 1;
        v |= v >> 1;
        v |= v >> 2;
        v |= v >> 4;
        v |= v >> 8;
        v |= v >> 16;
        ++v;
        return v;
    }

    /** The nearest whole number, halves rounded up: 2.5 gives 3, -2.5 gives -2. */
    public static final float round(float value) {
        return (float)Math.floor(value + 0.5F);
    }
}

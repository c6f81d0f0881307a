package unnamed;

/**
 * 公制和英制单位转换器<br>
 * Title: 单位转换类<br>
 * Description: 各种格式以及其它换算单位互相转换<br>
 */
public final class UnitConv {

    /**
     * Converts a float value to a 16.16 fixed point value.
     * 
     * @param entry entry
     * @return entry as a 16.16 fixed point value
     */
    public static final int toFixedPoint(final float entry) {
        // Truncates toward zero: 1.5f becomes 98304 (0x18000). Magnitudes beyond 32768 saturate at
        // the int limits.
        return (int) (entry * (0x10000));
    }

    /**
     * @param entry entry
     * @return entry in twip
     * @see #fromTwips(int)
     */
    public static final int toTwips(final float entry) {
        // 20 twips per point, truncated: 10.5 becomes 210.
        return (int) (entry * (20));
    }

    /**
     * @param entry entry
     * @return entry in emu
     * @see #fromEmu(int)
     */
    public static final int toEmu(final float entry) {
        // 12700 EMU per point: 1 becomes 12700, and fractions below 1/12700 are lost.
        return (int) (entry * 12700);
    }

    /**
     * @param entry entry
     * @return entry in half point
     * @see #fromHalfPoints(int)
     */
    public static final int toHalfPoints(final float entry) {
        return (int) (entry * 2);
    }

    /**
     * @param entry entry
     * @return entry in 1/100 points
     * @see #fromHundredths(int)
     */
    public static final int toHundredths(final float entry) {
        // Rounds instead of truncating, unlike the other to* methods: 0.126 becomes 13.
        return Math.round(entry * 100);
    }

    /**
     * Packs a FixedPoint into a 16.16 signed internal representation.
     * 
     * @param entry entry
     * @return (entry.integeral << 16 ) + entry.fractional
     */
    public static final int packPosition(FixedPoint entry) {
        // The fraction is added below bit 16: integer 1 with fraction 0x8000 gives 0x18000, which
        // is 1.5.
        return (entry.integerPart << 16) + entry.getFraction();
    }

    /**
     * Reverses the process of UnitConv.toFixedPoint(float)
     * 
     * @param entry entry
     * @return entry &gt;&gt; 16 + entry &amp;0xFFFF / 0x10000
     */
    public static final float fromFixedPoint(final int entry) {
        // The arithmetic shift floors negatives: -1.5 (0xFFFE8000) splits into -2 and 0x8000,
        // giving -2 + 0.5 = -1.5.
        int integral = entry >> 16;
        int fraction = entry & 0xFFFF;
        return (float) integral + ((float) fraction / 0x10000);
    }

    /**
     * @param entry entry
     * @return entry / 20
     */
    public static final float fromTwips(int entry) {
        return (float) entry / 20;
    }

    /**
     * @param entry entry
     * @return entry / 12700
     */
    public static final float fromEmu(int entry) {
        return (float) entry / 12700;
    }

    /**
     * @param entry entry
     * @return entry / 2
     */
    public static final float fromHalfPoints(int entry) {
        return (float) entry / 2;
    }

    /**
     * Converts a year based on a 1900 base into a calendar year.
     * 
     * @param entry entry
     * @return entry + 1900
     */
    public static final int toCalendarYear(int entry) {
        // Inverse of toDateYear: adds the 1900 base back.
        return entry + 1900;
    }

    /**
     * Returns a year based on a 1900 base (some operations will require you to
     * do this.)
     * 
     * @param entry entry
     * @return entry - 1900
     */
    public static final int toDateYear(int entry) {
        return entry - 1900;
    }

    /**
     * @param entry entry
     * @return entry / 100
     */
    public static final float fromHundredths(final int entry) {
        return (float) entry / 100;
    }

}

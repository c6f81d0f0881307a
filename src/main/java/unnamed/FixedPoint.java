package unnamed;

/**
 * A signed 16.16 fixed point number, as drawing records and VML store sizes and angles: the
 * integer part above bit 16 and a fraction of 1/65536 steps below it.
 */
public final class FixedPoint extends Number
{
    private static final long serialVersionUID = 1L;

    public final short integerPart;
    private final int fraction;

    public FixedPoint(final short integerPart, final int fraction) {
        this.integerPart = integerPart;
        this.fraction = fraction & 0xFFFF;
    }

    /** From the packed 16.16 value, e.g. 524288 is 8.0. */
    public FixedPoint(final int packed) {
        this((short) (packed >> 16), packed & 0xFFFF);
    }

    /** From a decimal number such as "12.5". */
    public FixedPoint(final String text) {
        this(UnitConv.toFixedPoint(Float.parseFloat(text.trim())));
    }

    /**
     * From a count of 1/65536 units (VML's "f" suffix, e.g. "5898240" is 90), the fraction
     * rounded to the given number of decimal places.
     */
    public FixedPoint(final String units, final int decimals) {
        this(UnitConv.toFixedPoint(round(Long.parseLong(units.trim()) / 65536.0, decimals)));
    }

    private static float round(final double value, final int decimals) {
        final double scale = Math.pow(10, decimals);
        return (float) (Math.round(value * scale) / scale);
    }

    public final int getFraction() {
        return this.fraction;
    }

    public final int toPacked() {
        return (this.integerPart << 16) + this.fraction;
    }

    @Override
    public int intValue() {
        return this.integerPart;
    }

    @Override
    public long longValue() {
        return this.integerPart;
    }

    @Override
    public float floatValue() {
        return UnitConv.fromFixedPoint(toPacked());
    }

    @Override
    public double doubleValue() {
        return floatValue();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof FixedPoint && ((FixedPoint) obj).toPacked() == toPacked();
    }

    @Override
    public int hashCode() {
        return toPacked();
    }

    @Override
    public String toString() {
        return Float.toString(floatValue());
    }
}

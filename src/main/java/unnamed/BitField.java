package unnamed;

/**
 * A group of bits inside a flags word, given by its mask. Values read and written through it are
 * shifted down to bit 0.
 */
public class BitField {
    private final int mask;
    private final int shift;

    public BitField(int mask) {
        this.mask = mask;
        this.shift = mask == 0 ? 0 : Integer.numberOfTrailingZeros(mask);
    }

    public final int getValue(int holder) {
        return (holder & mask) >>> shift;
    }

    /** The field's value from a byte read as unsigned. */
    public final int extractByte(byte holder) {
        return getValue(holder & 0xFF);
    }

    public final boolean isSet(int holder) {
        return (holder & mask) != 0;
    }

    /** Replaces the field's bits in holder with value; bits of value wider than the field drop. */
    public final int setValue(int holder, int value) {
        return (holder & ~mask) | ((value << shift) & mask);
    }

    public final int setField(int holder, int value) {
        return setValue(holder, value);
    }

    /** Sets every bit of the field. */
    public final int insert(int holder) {
        return holder | mask;
    }

    public final int clear(int holder) {
        return holder & ~mask;
    }

    public final int setBoolean(int holder, boolean flag) {
        return flag ? insert(holder) : clear(holder);
    }
}

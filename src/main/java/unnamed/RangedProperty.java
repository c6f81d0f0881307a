/*
 * Base for a property covering a start-to-end range with an attached value. When built with a
 * Mapper, both positions stay untranslated until the first getStart or getEnd call, which converts
 * both and drops the mapper. setStart and setEnd also drop it, so the other position is then never
 * converted. Ordering compares only ends, and equality compares the range, then the value.
 */
package unnamed;

import java.util.Arrays;

public abstract class RangedProperty implements Cloneable, Comparable {
    private int start;
    private int end;

    protected Object value;
    private Mapper pendingMapping;

    protected RangedProperty(int start, int end, Object value) {
        this.start = start;
        this.end = end;
        this.value = value;
        // A negative start is clamped to 0 after a message on standard error.
        if (this.start < 0) {
            System.err.println("A property claimed to start before zero, at " + this.start + "! Resetting it to zero, and hoping for the best");
            this.start = 0;
        }

    }

    protected RangedProperty(int start, int end, Mapper mapper, Object value) {
        this.start = start;
        this.end = end;
        this.value = value;
        if (this.start < 0) {
            System.err.println("A property claimed to start before zero, at " + this.start + "! Resetting it to zero, and hoping for the best");
            this.start = 0;
        }

        pendingMapping = mapper;
    }

    public final void setEnd(int value) {
        this.pendingMapping = null;
        this.end = value;
    }

    /**
     * It goes through the getters, so any pending mapping is applied to both objects first.
     */
    protected final boolean sameRangeAs(Object rangedProperty) {
        return ((RangedProperty) rangedProperty).getStart() == this.getStart() && ((RangedProperty) rangedProperty).getEnd() == this.getEnd();
    }

    public final int getEnd() {
        if (this.pendingMapping != null) {
            // start and end go through different Mapper conversions.
            this.start = this.pendingMapping.convertCp(this.start, true);
            this.end = this.pendingMapping.convertToLayout(this.end);
            this.pendingMapping = null;
        }

        return this.end;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int compareTo(Object obj) {
        int otherEnd = ((RangedProperty) obj).getEnd();
        int thisEnd = this.getEnd();
        return thisEnd == otherEnd ? 0 : (thisEnd < otherEnd ? -1 : 1);
    }

    public boolean equals(Object object) {
        boolean result;
        if (this.sameRangeAs(object)) {
            Object otherValue = ((RangedProperty) object).value;
            // Byte arrays are compared by content, and other values by their own equals.
            if (otherValue instanceof byte[] && this.value instanceof byte[]) {
                result = Arrays.equals((byte[]) otherValue, (byte[]) this.value);
            } else {
                result = this.value.equals(otherValue);
            }
        } else {
            result = false;
        }

        return result;
    }

    public final int getStart() {
        if (this.pendingMapping != null) {
            this.start = this.pendingMapping.convertCp(this.start, true);
            this.end = this.pendingMapping.convertToLayout(this.end);
            this.pendingMapping = null;
        }

        return this.start;
    }

    /**
     * Shifts the range for the deletion of len positions from start, working on the raw fields, so
     * a pending mapping is not applied first. A range ending at or before start is left alone, one
     * past the span moves back by len, and an overlapping one is trimmed. With start 8 and len 4,
     * range 5..20 becomes 5..16 and range 10..12 becomes 8..8.
     */
    public void adjustForRemoval(int start, int len) {
        int end = start + len;
        if (this.end > start) {
            if (this.start < end) {
                this.end = end >= this.end ? start : this.end - len;
                this.start = Math.min(start, this.start);
            } else {
                this.end -= len;
                this.start -= len;
            }
        }

    }

    public final void setStart(int start) {
        this.pendingMapping = null;
        this.start = start;
    }
}

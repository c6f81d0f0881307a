package unnamed;

public enum TickMark {


    /**
     * Tick-mark is printed across axis
     */
    xlTickMarkCross(3, "cross"),
    /**
     * Tick-mark is printed inside of axis
     */
    xlTickMarkInside(1, "in"),
    /**
     * Tick-mark is not printed.
     */
    xlTickMarkNone(0, "none"),
    /**
     * Tick-mark is printed outside of axis
     */
    xlTickMarkOutside(2, "out");
    private String name;
    private byte value;

    TickMark(int val, String name) {

        this.name = name;
        this.value = (byte) val;
    }

    /**
     * Null or unknown names give cross, not none. Only "none", "in" and "out" select the other
     * three.
     */
    public static TickMark fromName(String name) {

        return ("none".equals(name) ? TickMark.xlTickMarkNone : ("in".equals(name) ? TickMark.xlTickMarkInside : ("out".equals(
                    name) ? TickMark.xlTickMarkOutside : TickMark.xlTickMarkCross)));
    }

    /**
     * Codes 0, 1 and 2 give none, inside and outside. Any other byte gives cross.
     */
    public static TickMark fromValue(byte v) {

        return v == xlTickMarkNone.value ? xlTickMarkNone : (v == xlTickMarkInside.value ? xlTickMarkInside : (v == xlTickMarkOutside.value ? xlTickMarkOutside : xlTickMarkCross));
    }

    public final byte getValue() {
        return this.value;
    }
}

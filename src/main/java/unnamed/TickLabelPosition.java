package unnamed;

public enum TickLabelPosition {


    /**
     * Labels positioned at the high end
     */
    xlTickLabelPositionHigh(2, "high"),
    /**
     * Labels positioned at the low end
     */
    xlTickLabelPositionLow(1, "low"),
    /**
     * Labels positioned to right of right axis and left of left axis
     */
    xlTickLabelPositionNextToAxis(3, "nextTo"),
    /**
     * No labels are displayed
     */
    xlTickLabelPositionNone(0, "none");
    /**
     * Codes are none 0, low 1, high 2 and next-to-axis 3. They do not follow declaration order.
     */
    private String name;
    private byte value;

    TickLabelPosition(int val, String name) {

        this.name = name;
        this.value = (byte) val;
    }

    /**
     * "none", null and any unrecognised name all give none.
     */
    public static TickLabelPosition fromName(String name) {

        return ("high".equals(name) ? TickLabelPosition.xlTickLabelPositionHigh : ("none".equals(name) ? TickLabelPosition.xlTickLabelPositionNone : ("low".equals(
                    name) ? TickLabelPosition.xlTickLabelPositionLow : ("nextTo".equals(
                                name) ? TickLabelPosition.xlTickLabelPositionNextToAxis : TickLabelPosition.xlTickLabelPositionNone))));
    }

    /**
     * Bytes outside 0 to 3 give none, the same as an explicit 0.
     */
    public static TickLabelPosition fromValue(byte v) {

        return xlTickLabelPositionHigh.value == v ? xlTickLabelPositionHigh : (xlTickLabelPositionNone.value == v ? xlTickLabelPositionNone : (xlTickLabelPositionLow.value == v ? xlTickLabelPositionLow : (xlTickLabelPositionNextToAxis.value == v ? xlTickLabelPositionNextToAxis : xlTickLabelPositionNone)));
    }

    public final byte getValue() {
        return this.value;
    }
}

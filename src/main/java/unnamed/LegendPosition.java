package unnamed;

public enum LegendPosition {


    /**
     * Legend is placed at bottom of chart
     */
    xlLegendPositionBottom("b", (byte) 0x0),
    /**
     * Legend is placed in corner of chart
     */
    xlLegendPositionCorner("tr", (byte) 0x1),
    /**
     * Legend is custom located
     */
    xlLegendPositionCustom("u", (byte) 0x7),
    /**
     * Legend is placed at left of chart
     */
    xlLegendPositionLeft("l", (byte) 0x4),
    /**
     * Legend is placed at right of chart
     */
    xlLegendPositionRight("r", (byte) 0x3),
    /**
     * Legend is placed at top of chart
     */
    xlLegendPositionTop("t", (byte) 0x2);
    /**
     * The byte codes do not follow declaration order: top is 2, right 3, left 4 and custom 7.
     */
    private String name = null;
    private byte code = 0x0;

    LegendPosition(String name, byte code) {

        this.name = name;
        this.code = code;
    }

    /**
     * Only "b", "tr", "t", "r" and "l" are recognised. Null, "u" and any other string all give
     * custom.
     */
    public static LegendPosition fromName(String name) {

        return ("b".equals(name) ? LegendPosition.xlLegendPositionBottom : ("tr".equals(name) ? LegendPosition.xlLegendPositionCorner : ("t".equals(
                    name) ? LegendPosition.xlLegendPositionTop : ("r".equals(
                                name) ? LegendPosition.xlLegendPositionRight : ("l".equals(
                                            name) ? LegendPosition.xlLegendPositionLeft : LegendPosition.xlLegendPositionCustom)))));
    }
}

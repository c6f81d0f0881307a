package unnamed;

/**
 * The kind of a chart or of one of its series: a family (column, stacked, area, radar, line,
 * scatter, bubble, pie, doughnut) and a variant within it. The numbered variants are the cells of
 * the preset grids (ChartTypeResources); the family and group tests pick the grid, the icon and
 * the way a series is written.
 */
public enum ChartType {
    NONE(Family.OTHER, 0),

    COLUMN_1(Family.COLUMN, 0),
    COLUMN_2(Family.COLUMN, 0),
    COLUMN_3(Family.COLUMN, Flag.PERCENT),

    STACKED_1(Family.STACKED, 0),
    STACKED_2(Family.STACKED, 0),
    STACKED_3(Family.STACKED, Flag.PERCENT),

    AREA_1(Family.AREA, 0),
    AREA_2(Family.AREA, 0),
    AREA_3(Family.AREA, Flag.PERCENT),
    AREA_4(Family.AREA, 0),
    AREA_5(Family.AREA, 0),
    AREA_6(Family.AREA, Flag.PERCENT),

    RADAR_1(Family.RADAR, 0),
    RADAR_2(Family.RADAR, 0),
    RADAR_3(Family.RADAR, 0),
    RADAR_4(Family.RADAR, Flag.FILLED),
    RADAR_5(Family.RADAR, Flag.FILLED),
    RADAR_6(Family.RADAR, Flag.FILLED),
    FILLED_RADAR(Family.RADAR, Flag.FILLED),

    LINE_1(Family.LINE, 0),
    LINE_2(Family.LINE, 0),
    LINE_3(Family.LINE, Flag.PERCENT),

    SCATTER_1(Family.SCATTER, 0),
    SCATTER_2(Family.SCATTER, 0),
    SCATTER_3(Family.SCATTER, 0),
    SCATTER_4(Family.SCATTER, 0),
    SCATTER_5(Family.SCATTER, 0),

    BUBBLE_1(Family.BUBBLE, 0),
    BUBBLE_2(Family.BUBBLE, 0),
    BUBBLE_3(Family.BUBBLE, 0),
    BUBBLE_4(Family.BUBBLE, 0),

    PIE(Family.PIE, 0),

    DOUGHNUT(Family.DOUGHNUT, 0),
    DOUGHNUT_1(Family.DOUGHNUT, 0),
    DOUGHNUT_2(Family.DOUGHNUT, 0),
    DOUGHNUT_3(Family.DOUGHNUT, 0),

    // A trendline is drawn over the series it belongs to.
    TRENDLINE(Family.OTHER, Flag.OVERLAY),
    NO_WRAP_TEXT(Family.OTHER, 0),

    // Series types of a chart with one axis group, and what they become when it gets a second one.
    // The second chart of a group is laid over the first.
    SINGLE_GROUP_FIRST(Family.OTHER, 0),
    SINGLE_GROUP_SECOND(Family.OTHER, Flag.OVERLAY),
    DUAL_GROUP_FIRST(Family.OTHER, 0),
    DUAL_GROUP_SECOND(Family.OTHER, Flag.OVERLAY);

    /** The type a new chart starts with: the first cell of the first grid. */
    public static final ChartType DEFAULT = STACKED_1;

    private enum Family { OTHER, COLUMN, STACKED, AREA, RADAR, LINE, SCATTER, BUBBLE, PIE, DOUGHNUT, STOCK }

    private static final class Flag {
        static final int PERCENT = 1;
        static final int FILLED = 2;
        static final int OVERLAY = 4;
    }

    private final Family family;
    private final int flags;

    ChartType(Family family, int flags) {
        this.family = family;
        this.flags = flags;
    }

    private static boolean in(ChartType type, Family family) {
        return type != null && type.family == family;
    }

    private static boolean has(ChartType type, int flag) {
        return type != null && (type.flags & flag) != 0;
    }

    public static boolean isColumn(ChartType type) {
        return in(type, Family.COLUMN);
    }

    public static boolean isStacked(ChartType type) {
        return in(type, Family.STACKED);
    }

    /** True for the variants whose values are stacked to 100 percent. */
    public static boolean isStackedPercent(ChartType type) {
        return has(type, Flag.PERCENT);
    }

    public static boolean isArea(ChartType type) {
        return in(type, Family.AREA);
    }

    /** True for every radar type, filled ones included. */
    public static boolean isRadar(ChartType type) {
        return in(type, Family.RADAR);
    }

    public static boolean isRadarFilled(ChartType type) {
        return isRadar(type) && has(type, Flag.FILLED);
    }

    public static boolean isLine(ChartType type) {
        return in(type, Family.LINE);
    }

    public static boolean isScatter(ChartType type) {
        return in(type, Family.SCATTER);
    }

    public static boolean isBubble(ChartType type) {
        return in(type, Family.BUBBLE);
    }

    public static boolean isPie(ChartType type) {
        return in(type, Family.PIE);
    }

    public static boolean isDoughnut(ChartType type) {
        return in(type, Family.DOUGHNUT);
    }

    /** Pies and doughnuts: drawn as slices, with no axes. */
    public static boolean isPieType(ChartType type) {
        return isPie(type) || isDoughnut(type);
    }

    /** Radar types, whose category axis runs round a circle. */
    public static boolean isRadialType(ChartType type) {
        return isRadar(type);
    }

    /** Types drawn over another chart in the same axis group, with no axes of their own. */
    public static boolean isOverlayType(ChartType type) {
        return has(type, Flag.OVERLAY);
    }

    /** Column and stacked types: values drawn as bars. */
    public static boolean isBarType(ChartType type) {
        return isColumn(type) || isStacked(type);
    }

    public static boolean isStockType(ChartType type) {
        return in(type, Family.STOCK);
    }

    public static boolean isScatterType(ChartType type) {
        return isScatter(type);
    }

    public static boolean isBubbleType(ChartType type) {
        return isBubble(type);
    }

    public static boolean isBarChart(ChartType type) {
        return isBarType(type);
    }

    public static boolean isLineChart(ChartType type) {
        return isLine(type);
    }

    public static boolean isPieChart(ChartType type) {
        return isPie(type);
    }

    public static boolean isScatterChart(ChartType type) {
        return isScatter(type);
    }

    public static boolean isBubbleChart(ChartType type) {
        return isBubble(type);
    }

    public static boolean isAreaChart(ChartType type) {
        return isArea(type);
    }

    public static boolean isRadarChart(ChartType type) {
        return isRadar(type);
    }

    public static boolean isDoughnutChart(ChartType type) {
        return isDoughnut(type);
    }

    // The style grid's groups, in the order of its icons: line, bar, pie, scatter, bubble (which
    // shares the scatter grid), area, radar, doughnut.
    public static boolean isGroup1(ChartType type) {
        return isLine(type);
    }

    public static boolean isGroup2(ChartType type) {
        return isBarType(type);
    }

    public static boolean isGroup3(ChartType type) {
        return isPie(type);
    }

    public static boolean isGroup4(ChartType type) {
        return isScatter(type);
    }

    public static boolean isGroup5(ChartType type) {
        return isBubble(type);
    }

    public static boolean isGroup6(ChartType type) {
        return isArea(type);
    }

    public static boolean isGroup7(ChartType type) {
        return isRadar(type);
    }

    public static boolean isGroup8(ChartType type) {
        return isDoughnut(type);
    }
}

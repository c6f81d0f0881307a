package unnamed;

/**
 * The type of a whole chart, as the chart editor asks for it.
 */
public final class ChartTypes {

    private ChartTypes() {
    }

    /** A chart takes the type of its first series; a chart with no series has none. */
    public static ChartType typeOf(ChartContext chartContext) {
        if (chartContext == null || chartContext.getSeriesCount() <= 0) {
            return ChartType.NONE;
        }
        ChartSeries first = chartContext.getSeries(0);
        return first == null ? ChartType.NONE : first.getChartType();
    }
}

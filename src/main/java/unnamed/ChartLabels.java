package unnamed;

/**
 * The localized words that chart drawing puts into series and trend line names, set from the
 * resources by the screen that shows charts. The chart screen and the sheet's drawing view each
 * set their own names of them.
 */
public final class ChartLabels {
    public static String series;
    public static String linear;
    public static String polynomial;
    public static String logarithmic;
    public static String exponential;
    public static String power;
    public static String moving;
    public static String unsupportChart;

    public static String seriesLabel;
    public static String linearLabel;
    public static String polynomialLabel;
    public static String logarithmicLabel;
    public static String exponentialLabel;
    public static String powerLabel;
    public static String movingLabel;
    public static String unsupportedChartLabel;

    private ChartLabels() {
    }
}

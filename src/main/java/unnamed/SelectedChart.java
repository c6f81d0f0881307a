package unnamed;

/**
 * The chart selected on the sheet, as the chart editor posts it with Update_Object: the cell
 * ranges of its data (up to three; a missing one is null), its type, its style number and the bits
 * of the parts it shows.
 */
public final class SelectedChart {
    private final CellRange rangeA;
    private final CellRange rangeB;
    private final CellRange rangeC;
    private final ChartType chartType;
    private final int layoutFlag;
    private int styleId;

    public SelectedChart(CellRange rangeA, CellRange rangeB, CellRange rangeC, ChartType chartType, int styleId, int layoutFlag) {
        this.rangeA = rangeA;
        this.rangeB = rangeB;
        this.rangeC = rangeC;
        this.chartType = chartType;
        this.styleId = styleId;
        this.layoutFlag = layoutFlag;
    }

    public CellRange getRangeA() {
        return rangeA;
    }

    public CellRange getRangeB() {
        return rangeB;
    }

    public CellRange getRangeC() {
        return rangeC;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getLayoutFlag() {
        return layoutFlag;
    }
}

/*
 * Emits a plot area record that copies the chart space's position and size. After it come a
 * groupStart, whatever records an attached ChartTitleWriter's writeTitle appends, and a matching
 * groupEnd.
 */
package unnamed;

import java.util.List;

public final class ChartLayoutWriter extends ChartWriter {

    public ChartLayoutWriter() {
        elementType = 9;
    }

    void writeLegendLayout(List<ChartRecord> elements) {
        ChartSpace chartSpace = chartData.getChartSpace();

        PlotAreaElement plotArea = new PlotAreaElement();

        plotArea.setX(chartSpace.getX());
        plotArea.setY(chartSpace.getY());
        plotArea.setWidth(chartSpace.getWidth());
        plotArea.setHeight(chartSpace.getHeight());

        elements.add(plotArea);

        elements.add(groupStart);

        ChartTitleWriter chartTitleWriter = new ChartTitleWriter();
        chartTitleWriter.attach(chartData, this);
        chartTitleWriter.writeTitle(elements);

        elements.add(groupEnd);

    }
}

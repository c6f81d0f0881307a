/*
 * Builds the layout record for a chart area's label block, plus the records nested under it.
 * writeTitle first picks the area from the data source type: 7 uses chartData's chart area and
 * writes nothing if there is none, 9 uses the chart space's area, and any other type writes
 * nothing. The layout is either estimated from label lengths or copied from the explicit layout,
 * then given auto and position flags by legend position. It is appended with a bracketed group
 * that holds a title element, the area's data from SeriesDataWriter and its name label from
 * SeriesNameLabelWriter.
 */
package unnamed;

import java.util.List;

public final class ChartTitleWriter extends ChartWriter {

    public ChartTitleWriter() {
        this.elementType = 8;
    }

    public final void writeTitle(List<ChartRecord> elements) {
        ChartArea chartArea = null;

        if (this.dataSource.getDataType() == 7) {
            if (chartData.hasChartArea() == false) {
                return;
            }
            chartArea = chartData.getChartArea();
        } else if (this.dataSource.getDataType() == 9) {
            chartArea = chartData.getChartSpace().getChartArea();
        }

        if (chartArea != null) {
            ChartLayoutElement chtLayout = new ChartLayoutElement();

            // no explicit layout: estimate the legend box from its labels
            if (((double) 0) == chartArea.getLayoutY() &&
                    ((double) 0) == chartArea.getLayoutX() &&
                    ((double) 0) == chartArea.getLayoutWidth() &&
                    ((double) 0) == chartArea.getLayoutHeight())
            {
                float x = 0;

                List<ChartLabel> labelsList = chartArea.getTitleBlock().getLabels();
                int labels = labelsList.size();

                float titleWidtt = 0;
                int maxlen = 1;
                // titleWidtt ends up as the height. It is 330 for a left or right legend;
                // otherwise it is 467 for one label, (labels - 1) * 344 + 350 for more (three
                // labels give 1038), and 0 for none.
                if (chartArea.getLegendPosition() == LegendPosition.LEFT ||
                        chartArea.getLegendPosition() == LegendPosition.RIGHT)
                {
                    titleWidtt = 330;
                } else {
                    if (1 == labels) {
                        titleWidtt = 467;
                    } else if (1 < labels) {
                        titleWidtt = (labels - 1) * 344 + 330 + 20;
                    }
                }

                int i = 0;
                while (labels > i) {
                    ChartLabel array = (ChartLabel) labelsList.get(i);
                    int length = array.getText() == null ? 1 : array.getText().length();


                    // For a left or right legend, x grows by 60 * maxlen + 186 per label, and
                    // maxlen is never raised on this path, so three labels give 738. Otherwise x
                    // is recomputed from the longest label so far, so a longest text of 10
                    // characters gives 786. A null text counts as length 1.
                    if (chartArea.getLegendPosition() == LegendPosition.LEFT ||
                            chartArea.getLegendPosition() == LegendPosition.RIGHT)
                    {
                        x = maxlen * 60 + 186 + x;
                    } else {
                        maxlen = Math.max(length, maxlen);
                        x = maxlen * 60 + 186;
                    }
                    i++;
                }
                // Default corner: with x 786 and titleWidtt 1038, left is 3194 and top is 1481.
                // The branches below replace one or both of these per legend position.
                int left = (int) (4000 - x - 20 * 1);
                int top = (int) (2000 - titleWidtt / 2);
                if (chartArea.getLegendPosition() == LegendPosition.TOP) {
                    left = 10;
                } else if (chartArea.getLegendPosition() == LegendPosition.LEFT) {
                    top = 0;
                    left = (int) (2000 - x / 2);
                    chtLayout.setOverlay(false);
                } else if (chartArea.getLegendPosition() == LegendPosition.RIGHT) {
                    top = (int) (4000 - titleWidtt - 20 * 1);
                    left = (int) (2000 - x / 2);
                    chtLayout.setOverlay(false);
                } else if (chartArea.getLegendPosition() == LegendPosition.BOTTOM) {
                    top = 0;
                }

                chtLayout.setX(left);
                chtLayout.setWidth((int) (x));
                chtLayout.setY(top);
                chtLayout.setHeight((int) (titleWidtt));

            } else {
                chtLayout.setX((int) chartArea.getLayoutX());
                chtLayout.setWidth((int) chartArea.getLayoutWidth());
                chtLayout.setY((int) chartArea.getLayoutY());
                chtLayout.setHeight((int) chartArea.getLayoutHeight());
            }

            chtLayout.setAreaFlags(chartData.getChartAreaFlags());
            chtLayout.setLayoutMode((byte) 1);
            // A custom position turns off automatic placement and keeps the area's own overlay
            // flag. Other positions map RIGHT to 0, BOTTOM to 1, LEFT to 2, CORNER to 3, TOP to 4
            // and anything else to 7. Overlay is on except for left and right, and these overlay
            // settings replace the ones made during estimation.
            if (chartArea.getLegendPosition() == LegendPosition.CUSTOM) {
                chtLayout.setPositionType((byte) 7);
                chtLayout.setAutoX(false);
                chtLayout.setAutoY(false);
                chtLayout.setAutoSize(false);
                chtLayout.setOverlay(chartArea.isLegendOverlay());
            } else {
                chtLayout.setAutoX(true);
                chtLayout.setAutoY(true);
                chtLayout.setAutoSize(true);
                chtLayout.setOverlay(true);
                if (chartArea.getLegendPosition() == LegendPosition.RIGHT) {
                    chtLayout.setPositionType((byte) 0);
                    chtLayout.setOverlay(false);
                } else if (chartArea.getLegendPosition() == LegendPosition.BOTTOM) {
                    chtLayout.setPositionType((byte) 1);
                } else if (chartArea.getLegendPosition() == LegendPosition.TOP) {
                    chtLayout.setPositionType((byte) 4);
                } else if (chartArea.getLegendPosition() == LegendPosition.CORNER) {
                    chtLayout.setPositionType((byte) 3);
                } else if (chartArea.getLegendPosition() == LegendPosition.LEFT) {
                    chtLayout.setPositionType((byte) 2);
                    chtLayout.setOverlay(false);
                } else {
                    chtLayout.setPositionType((byte) 7);
                }
            }

            chtLayout.setVisible(true);


            elements.add(chtLayout);
            elements.add(groupStart);

            // A chart-space data source builds the title from the chart space; any other builds it
            // from the layout just made.
            elements.add(this.dataSource.getDataType() == 9
                    ? createTitleElement(chartData.getChartSpace())
                    : createTitleElement(chtLayout));

            SeriesDataWriter seriesDataWriter = new SeriesDataWriter();
            seriesDataWriter.attach(chartData, this);
            seriesDataWriter.writeData(chartArea, null, false, null, null, elements);

            SeriesNameLabelWriter labelWriter = new SeriesNameLabelWriter();
            labelWriter.attach(chartData, this);
            labelWriter.writeSeriesNameLabel(chartArea, elements);

            elements.add(groupEnd);
        }

    }
}

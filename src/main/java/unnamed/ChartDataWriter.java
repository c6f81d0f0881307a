/*
 * Turns the chart data into a flat, ordered list of chart records, first for all series and then
 * for all trendlines. writeSeriesList walks every sheet's normalized series list. For each
 * non-null series it appends a settings record, a groupStart, the caption text records from
 * writeSeriesCaption, the point records from an attached SeriesPointWriter, a series index holding
 * the sheet's map key, and a groupEnd. A second pass over chartData.getSeriesList() emits each
 * trendline in the same bracketed shape, adding a category index and a DataSeriesElement. The
 * trendline category index comes from the series order, which the first pass assigns with
 * setOrder.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChartDataWriter extends ChartWriter {

    public ChartDataWriter() {
        elementType = 2;
    }

    /**
     * Builds one text-properties record for a series. textType 0, 1, 2 and 3 pick the name, label,
     * value and category runs; any other type leaves the arguments null. A null series falls back
     * to the inherited createDefaultText, which is the path trendline captions take.
     */
    private TextElement createTextProperties(ChartSeries series, byte textType) {
        Argument[] args = null;
        TextElement textProperties;
        if (series != null) {
            textProperties = new TextElement();

            textProperties.setType(textType);
            textProperties.setRotation((short) 0);
            textProperties.setDeleted(false);
            textProperties.setSize((short) 0);

            RichTextRuns runs = null;
            switch (textType) {
                case 0:
                    runs = series.getNameRuns();
                    break;
                case 1:
                    runs = series.getLabelRuns();
                    break;
                case 2:
                    runs = series.getValueRuns();
                    break;
                case 3:
                    runs = series.getCategoryRuns();
                    break;
            }

            if (runs != null)
                args = runs.getRuns();
            textProperties.setArguments(args);

            // When there is a first run, its kind sets the placement: 0x20 or 0x17 gives 1, and
            // any other kind gives 2. With no usable run, an orientation of 2 gives 0 and anything
            // else gives 1; this method never sets the orientation, so it is read as the element
            // was constructed.
            byte placement = (args != null && args.length != 0 && args[0] != null) ?
                    (args[0].getKind() == 0x20 || args[0].getKind() == 0x17) ? (byte) 1 : (byte) 2
                    : textProperties.getOrientation() == 2 ? (byte) 0 : (byte) 1;
            textProperties.setPlacement(placement);

        } else {
            textProperties = createDefaultText(textType);
        }

        return textProperties;
    }

    /**
     * The type is 1 for bubble, line, stacked or stacked-percent charts, for a single-point
     * series, or when the caller found every point simple. Only a multi-point series of another
     * chart type with a non-simple point gets 3. Counts are narrowed to short, so 40000 points
     * would be stored as -25536.
     */
    private static SeriesSettingsElement createSeriesSettings(ChartSeries series, ChartType chartType, boolean simple) {
        SeriesSettingsElement settings = new SeriesSettingsElement();

        int pointCount = series.getValueCount();
        settings.setPointCount((short) pointCount);

        if (ChartType.isBubble(chartType) ||
                ChartType.isLine(chartType) ||
                ChartType.isStackedPercent(chartType) ||
                pointCount == 1 ||
                ChartType.isStacked(chartType))
        {
            settings.setType((short) 1);
        } else if (simple) {
            settings.setType((short) 1);
        } else {
            settings.setType((short) 3);
        }

        settings.setGroupCount((short) 1);
        settings.setPointCount((short) pointCount);
        settings.setSeriesCount((short) pointCount);
        settings.setStartRow((short) 1);


        // Only bubble charts carry the series' bubble ratio; every other type writes 0.
        if (ChartType.isBubble(chartType)) {
            settings.setBubbleRatio((short) series.getBubbleRatio());
        } else {
            settings.setBubbleRatio((short) 0);
        }

        return settings;
    }

    //write SER_TextProperties for series caption
    private void writeSeriesCaption(ChartSeries series, final ChartTrendline trendline, List<ChartRecord> elements) {
        // Callers pass exactly one of series or trendline, and with a null series the name record
        // comes from createDefaultText. Records are appended as name text, an optional name
        // reference, then label, value and category text. Placement is changed on the name record
        // after it is already in the list, which works because the list holds that same object.
        TextElement textProperties = createTextProperties(series, (byte) 0);

        elements.add(textProperties);

        if (trendline != null) {

            // For a trendline, a non-automatic, non-empty name that resolves through
            // findSeriesNameRef adds the reference and forces placement 1.
            if ((trendline.isNameAuto() == false)) {

                String name = trendline.getName();
                if (name != null && ("".equals(name) == false)) {

                    SeriesNameRef ref = findSeriesNameRef(name);

                    if (ref != null) {
                        elements.add(ref);
                        textProperties.setPlacement((byte) 1);
                    }
                }
            }
        } else {
            // For a series with a shown name, a resolved reference is added, but placement becomes
            // 1 only when the name is linked.
            if (series.isNameHidden() == false) {

                String name = series.getName();
                if (name != null && ("".equals(name) == false)) {

                    SeriesNameRef ref = findSeriesNameRef(name);

                    if (ref != null) {
                        elements.add(ref);
                        if (series.isNameLinked()) {
                            textProperties.setPlacement((byte) 1);
                        }
                    }
                }
            }
        }

        elements.add(this.createTextProperties(series, (byte) 1));
        elements.add(this.createTextProperties(series, (byte) 2));
        elements.add(this.createTextProperties(series, (byte) 3));

    }

    /* WRITE BLOCK OF SERIES AND
     * their data
     */
    public final void writeSeriesList(List<ChartRecord> elements) {

        //for each sheet values and for each block (if there are more than one):
        // - settings
        // - caption and series
        // - name of block
        //Next are trendlines

        Iterator<Map.Entry<Integer, ChartSheet>> iter = chartData.getSheets().getSheetMap().entrySet().iterator();
        int seriesOrder = 0;

        SeriesPointWriter seriesPointInfoWriter = new SeriesPointWriter();
        seriesPointInfoWriter.attach(chartData, this);

        ChartDefaultsWriter defaultsWriter = new ChartDefaultsWriter();
        defaultsWriter.attach(chartData, this);

        while (iter.hasNext()) {
            Map.Entry<Integer, ChartSheet> pairs = iter.next();
            ChartSheet chartSheet = pairs.getValue();
            if (chartSheet != null) {
                ChartSeriesList sl = chartSheet.getSeriesList();
                sl.normalize();
                int size1 = sl.size();
                for (int idx = 0; idx < size1; idx++) {
                    ChartSeries chartSeries = sl.get(idx);
                    if (chartSeries != null) {
                        ChartType type = chartSeries.getChartType();
                        int nRows = chartSeries.getRowCount();
                        int nCols = chartSeries.getCategoryCount();

                        /* Determine if every point in the series is a single point, double point, or zero.
                           This determination affects how some of the numbers are subsequently written.
                        */
                        boolean simple = true;
                        // simple stays true when the series has no categories, since the scan is
                        // skipped. Rows run from 1 to nRows and columns from 0. The first missing
                        // point, or the first value type outside 3, 4, 0 and -1, clears simple,
                        // and the labelled break leaves both loops at once.
                        if (nCols != 0) {
                            selectLoop:
                            for (int row = 1; row <= nRows; row++) {
                                for (int col = 0; col < nCols; col++) {
                                    DataPoint point = chartSeries.getDataPoint(row, col);
                                    if (point == null)
                                    {
                                        simple = false;
                                        break selectLoop;
                                    }
                                    else {
                                        int type1 = point.valueType;
                                        if (type1 != 3 && type1 != 4 && type1 != 0 && type1 != -1) {
                                            simple = false;
                                            break selectLoop;
                                        }
                                    }
                                }
                            }
                        }

                        // write series settings for block of series
                        SeriesSettingsElement settings = createSeriesSettings(chartSeries, type, simple);
                        elements.add(settings);

                        elements.add(groupStart);

                        //write SER_TextProperties for series caption
                        writeSeriesCaption(chartSeries, null /*not a trendline*/, elements);

                        // seriesOrder counts non-null series across all sheets, not per sheet: two
                        // series on the first sheet and one on the second get orders 0, 1 and 2.
                        chartSeries.setOrder(seriesOrder);

                        // write actual series points
                        seriesPointInfoWriter.writeSeries(chartSeries, chartSeries.getOrder(), chartSeries.getGroupIndex(), elements);

                        int sheetNum = pairs.getKey();

                        // SERIES INDEX
                        SeriesIndexElement seriesIndex = new SeriesIndexElement();

                        // The sheet's map key, narrowed to short, becomes the index, so all series
                        // of one sheet share it.
                        seriesIndex.setSeriesIndex((short) sheetNum);
                        elements.add(seriesIndex);

                        elements.add(groupEnd);

                        seriesOrder++;
                    }
                }
            }
        }

        ChartTrendline trend = null;
        SeriesPointWriter trendSeriesInfoWriter = new SeriesPointWriter();
        trendSeriesInfoWriter.attach(chartData, this);
        //write out optional trend lines
        ChartSeriesList sl = chartData.getSeriesList();
        int size1 = sl.size();

        for (int idx = 0; idx < size1; idx++) {
            ChartSeries series = sl.get(idx);
            int trendLinesCount = series.getTrendlineCount();

            for (int j = 0; j < trendLinesCount; j++) {
                trend = series.getTrendline(j);
                if (trend != null) {

                    // Passing simple as true makes the settings type 1 for every trendline.
                    SeriesSettingsElement trendSeriesSettings = createSeriesSettings(series, ChartType.TRENDLINE, true);

                    short trendIndex = series.getOrder();

                    elements.add(trendSeriesSettings);

                    elements.add(groupStart);

                    writeSeriesCaption(null, trend, elements);

                    //write info for series trendline
                    trendSeriesInfoWriter.writeTrendlineBlock(trend, elements);

                    CategoryIndexElement categoryIndex = new CategoryIndexElement();
                    // The parent series' order plus one gives the category index, so a trendline
                    // on the series with order 0 writes 1.
                    categoryIndex.setCategoryIndex((short) (trendIndex + 1));

                    elements.add(categoryIndex);

                    DataSeriesElement dataSeries = new DataSeriesElement();

                    // A trendline of type NONE writes type 0 with index 1. Otherwise the type's
                    // value is written with the period as index, using 2 when the period is 0; the
                    // period is narrowed to byte, so values above 127 wrap.
                    if (trend.getType() == TrendlineType.NONE) {
                        dataSeries.setType((byte) 0);
                        dataSeries.setIndex((byte) 1);
                    } else {
                        dataSeries.setType(trend.getType().getValue());

                        if (trend.getPeriod() == 0) {
                            dataSeries.setIndex((byte) 2);
                        } else {
                            dataSeries.setIndex((byte) trend.getPeriod());
                        }

                    }

                    // A forward value of -1 is written as line width 0; any other value is cast to
                    // int.
                    if (trend.getForwardValue() == -1) {
                        dataSeries.setLineWidth((int) 0);
                    } else {
                        dataSeries.setLineWidth((int) trend.getForwardValue());
                    }

                    if (trend.isDisplayEquation()) {
                        dataSeries.setShowEquation((byte) 1);
                    } else {
                        dataSeries.setShowEquation((byte) 0);
                    }

                    if (trend.isDisplayRSquared()) {
                        dataSeries.setShowRSquared((byte) 1);
                    } else {
                        dataSeries.setShowRSquared((byte) 0);
                    }
                    
                    elements.add(dataSeries);
                    
                    elements.add(groupEnd);

                }
            }

        }

    }

}

/*
 * Writes the per-series and per-point property blocks of a chart series. writeSeries emits a root
 * series reference with point index 65535 and the series-wide block. It then adds a reference and
 * block for each point that a stacked type, a differing format or a differing value calls for.
 * writeTrendlineBlock emits only the root reference and block for a trendline's parent series,
 * without marker data. writePointProperties builds each block and wraps it in groupStart and
 * groupEnd.
 */
package unnamed;

import java.util.List;

public final class SeriesPointWriter extends ChartWriter {
    public SeriesPointWriter() {
        elementType = 3;
    }

    /**
     * Appends one bracketed property block: a raw record, text properties, shape, and a scale
     * holding the point value. After these come an optional format record, legend options and a
     * marker record. A null series writes nothing, not even the group markers.
     */
    private void writePointProperties(ChartSeries series, SeriesFormat shapeFormat, SeriesFormat labelFormat, SeriesFormat markerFormat, Integer pointIndex, List<ChartRecord> elements) {
        if (series == null)
            return;
        
        ChartType seriesType = series.getChartType();
        
        TextPropertiesElement textPropertiesElement = createTextPropertiesFor(labelFormat, series);
        if ((seriesType == ChartType.NO_WRAP_TEXT))
		{
			textPropertiesElement.setAlignment((short) 5);
			textPropertiesElement.setAutoWrap(false);
		}
        
        ShapeProperties shapeProperties = (ShapeProperties) shapeFormat;
        ChartShapeRecord shapeElement = createShapeElement(shapeProperties);

        // BEGIN ELEMENTS
        elements.add(groupStart);

        elements.add(new RawDataElement(4191, new byte[] { 0, 0 }));
        // TEXT       
        elements.add(textPropertiesElement);
        // SHAPE
        elements.add(shapeElement);
        ScaleElement scaleElement = new ScaleElement();
        // A null index uses the series value, otherwise that point's value. The float is cut to
        // short, so 12.7 is written as 12.
        float pointValue = pointIndex == null ? series.getSeriesValue() : series.getPointValue(pointIndex);
        scaleElement.setValue((short) pointValue);
        elements.add(scaleElement);

        // The format record is skipped for pie, bubble and area types and for every radar type
        // except filled radar. For all other types it is written only when the shape format is
        // visible.
        if (!ChartType.isPie(seriesType) && (!ChartType.isRadar(seriesType) || seriesType == ChartType.FILLED_RADAR) && !ChartType.isBubble(seriesType) && !ChartType.isArea(seriesType)) {
            if (shapeFormat.isVisible())
                elements.add(createFormatElement(shapeFormat));
        }

        // HAS LEGEND OPTIONS
        if (series.hasLegendOptions()) {
            LegendOptionsElement legendOptionsElement = new LegendOptionsElement();

            legendOptionsElement.setShowKey(false);
            legendOptionsElement.setShowValue(false);
            legendOptionsElement.setShowLines(true);

            elements.add(legendOptionsElement);
        }

        // A marker record is written only when a marker format is given, so trendline blocks never
        // carry one. Colors are stored as their low 24 bits, so 0xFF336699 becomes 0x336699, while
        // the palette index is looked up from the full color. Fill or border counts as none only
        // at exactly zero opacity.
        if (markerFormat != null) {
            DataLabelElement dataLabel = new DataLabelElement();
            int fillColor = markerFormat.getFillColor();
            boolean fillNone = markerFormat.getFillOpacity() == 0.0f;
            int borderColor = markerFormat.getBorderColor();
            boolean borderNone = markerFormat.getBorderOpacity() == 0.0f;
            if (series instanceof ChartSeries) {
                dataLabel.setFillNone(fillNone);
                dataLabel.setFillColor(fillColor & 0x00FFFFFF);
                dataLabel.setFillPalette(ChartContext.getInstance().getPaletteIndex(fillColor));

				dataLabel.setBorderNone(borderNone);
                dataLabel.setBorderColor(borderColor & 0x00FFFFFF);
                dataLabel.setBorderPalette(ChartContext.getInstance().getPaletteIndex(borderColor));
            } else {
                dataLabel.setFillNone(fillNone);
                dataLabel.setBorderNone(borderNone);
                dataLabel.setBorderColor(fillColor & 0x00FFFFFF);
                dataLabel.setFillColor(borderColor & 0x00FFFFFF);

                dataLabel.setBorderPalette(ChartContext.getInstance().getPaletteIndex(fillColor));
                dataLabel.setFillPalette(ChartContext.getInstance().getPaletteIndex(borderColor));
            }
            MarkerStyle markerStyle = markerFormat.getMarkerStyle();
            // An automatic marker takes the series order plus one as its symbol, reduced modulo 10
            // only when the order is a multiple of 10. So orders 0, 10 and 20 give 1, order 3
            // gives 4 and order 13 gives 14. A result equal to STYLE_4's value is then swapped for
            // STYLE_11's, and the other way round.
            if (markerStyle == MarkerStyle.AUTO) {
                if (series instanceof ChartSeries) {
	            	ChartSeries sery = (ChartSeries) series;
	                int order = sery.getOrder();
	                // automatic symbol derived from the series order
	                short symbol;
	                if (order % 10 == 0) {
	                    order++;
	                    symbol = (short) (order % 10);
	                } else {
	                    order++;
	                    symbol = (short) order;
	                }
	
	                if (symbol == MarkerStyle.STYLE_4.getValue()) {
	                    symbol = MarkerStyle.STYLE_11.getValue();
	                } else if (symbol == MarkerStyle.STYLE_11.getValue()) {
	                    symbol = MarkerStyle.STYLE_4.getValue();
	                }
	                dataLabel.setMarkerSymbol(symbol);
            	}
            } else {
	            // Explicit styles STYLE_2 to STYLE_11 copy their own value as the symbol; any
	            // other style leaves the symbol unset.
	            dataLabel.setMarkerVisible(false);
	            if (markerStyle == MarkerStyle.AUTO) {
	                dataLabel.setMarkerSymbol(MarkerStyle.AUTO.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_2) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_2.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_3) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_3.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_4) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_4.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_5) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_5.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_6) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_6.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_7) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_7.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_8) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_8.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_9) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_9.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_10) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_10.getValue());
	            } else if (markerStyle == MarkerStyle.STYLE_11) {
	                dataLabel.setMarkerSymbol(MarkerStyle.STYLE_11.getValue());
	            }
            }
            
            // This visibility setting replaces the false set above. With style id -1 the marker
            // shows when automatic, or else follows the format's label visibility; any other style
            // id hides it.
            if (chartData.getStyleId() == -1) {
                if (markerFormat.isAutomatic()) {
                    dataLabel.setMarkerVisible(true);
                } else {
                    dataLabel.setMarkerVisible(markerFormat.isLabelVisible());
                }
            } else {
                dataLabel.setMarkerVisible(false);
            }
            dataLabel.setMarkerSize(markerFormat.getSize());

            elements.add(dataLabel);
        }

        // END ELEMENTS
        elements.add(groupEnd);
    }

    private static SeriesRefElement makeSeriesRef(int groupIndex, int seriesOrder, int pointIndex) {
        SeriesRefElement seriesRef = new SeriesRefElement();

        seriesRef.setPointIndex(pointIndex);
        seriesRef.setSeriesOrder(seriesOrder);
        seriesRef.setGroupIndex(groupIndex);
        seriesRef.setReserved((short) 0);

        return seriesRef;
    }

    private static boolean isStackedType(ChartType seriesType) {
        return ChartType.isStacked(seriesType) || ChartType.isStackedPercent(seriesType);
    }

    /**
     * The list receives the root reference and its block first, then per-point reference and block
     * pairs in point order.
     */
    public final void writeSeries(ChartSeries series, int groupIndex, int seriesOrder, List<ChartRecord> elements) {
        ChartType seriesType = series.getChartType();

        SeriesFormat seriesLabelFormat = series.getLabelFormat();
        SeriesFormat seriesShapeFormat = series.getShapeFormat();
        SeriesFormat seriesMarkerFormat = series.getMarkerFormat();

        // ROOT object ref
        elements.add(makeSeriesRef(groupIndex, seriesOrder, 65535));

        // SERIES PROPERTIES
        writePointProperties(series, seriesShapeFormat, seriesLabelFormat, seriesMarkerFormat, 65535, elements);

        // DATA POINTS
        int nValues = series.getLabelRuns().getCount();

        if (isStackedType(seriesType))
            nValues++;

        // Every point is compared with this series value, which the loop never updates.
        float prevvalue = series.getSeriesValue();
        boolean isStacked = isStackedType(seriesType);
        
        // write out points in customized shape, label, or value
        for (int i = 0; i < nValues; i++) {
			SeriesFormat pointLabel = series.getPointLabelFormat(i);
			SeriesFormat pointShape = series.getPointShapeFormat(i);
			SeriesFormat pointMarker = series.getPointMarkerFormat(i);
			float pointValue = series.getPointValue(i);
			// A format counts as equal when both are automatic or they are the same object;
			// identity, not equals, is used. A value differs when it is neither the series value
			// nor NaN: with series value 5, a point of 7 gets its own block, while 5 or NaN does
			// not. Stacked types write a block for every point.
			boolean markerNotEqual = !((pointMarker.isAutomatic() && seriesMarkerFormat.isAutomatic()) || pointMarker == seriesMarkerFormat);
			boolean shapeNotEqual = !((pointShape.isAutomatic() && seriesShapeFormat.isAutomatic()) || pointShape == seriesShapeFormat);
			boolean labelNotEqual = !((pointLabel.isAutomatic() && seriesLabelFormat.isAutomatic()) || pointLabel == seriesLabelFormat);
			boolean valueNotEqual = prevvalue != pointValue && !Float.isNaN(pointValue);
			if (isStacked || markerNotEqual || shapeNotEqual || labelNotEqual || valueNotEqual) {
                SeriesRefElement seriesRef = makeSeriesRef(groupIndex, seriesOrder, i);
                elements.add(seriesRef);
                writePointProperties(series, pointShape, pointLabel, pointMarker, i, elements);
            } 
        }
    }
    
    public final void writeTrendlineBlock(ChartTrendline trendline, List<ChartRecord> elements) {
    	SeriesFormat seriesShapeFormat = trendline.getShapeFormat();
    	SeriesFormat seriesLabelFormat = trendline.getLabelFormat();
    	ChartSeries series = trendline.getSeries();
    	// The trendline's block reuses its parent series' group index and order, with no marker
    	// format.
    	elements.add(makeSeriesRef(series.getGroupIndex(), series.getOrder(), 65535));
    	writePointProperties(series, seriesShapeFormat, seriesLabelFormat, null, 65535, elements);
    }
}

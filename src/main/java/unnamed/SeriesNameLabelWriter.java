/*
 * Writes a series name record followed by a bracketed group with text and shape records for a
 * label. A format record is added only when the shape format is visible, and a null label writes
 * nothing.
 */
package unnamed;

import java.util.List;

public final class SeriesNameLabelWriter extends ChartWriter {
    public SeriesNameLabelWriter() {
        elementType = 1;
    }

    public final void writeSeriesNameLabel(SeriesLabelInfo seriesLabel, List<ChartRecord> elements) {
        if (seriesLabel == null) {
            return;
        }

        SeriesNameElement seriesName = new SeriesNameElement();
        seriesName.setTextFormat((short) 0);
        seriesName.setShowCategory(false);
        seriesName.setSeparatorFlag(true);

        // Category display is off with the separator on, except that data source type 8 turns
        // category display on.
        if (dataSource.getDataType() == 8) {
            seriesName.setShowCategory(true);
        }

        elements.add(seriesName);

        elements.add(groupStart);

        SeriesFormat labelFormat = seriesLabel.getLabelFormat();
        SeriesFormat shapeFormat = seriesLabel.getShapeFormat();

        TextPropertiesElement textElement = createTextPropertiesFor(labelFormat, null);
        ChartShapeRecord shapeElement = createShapeElement((ShapeProperties) shapeFormat);

        elements.add(textElement);
        elements.add(shapeElement);

        if (shapeFormat.isVisible()) {
            elements.add(createFormatElement(shapeFormat));
        }

        elements.add(groupEnd);
    }
}

/*
 * Writes an error bar set as a TitleElement carrying its value type, followed by a bracketed
 * group. The group holds text properties from the label format and a shape and a format record
 * from the shape format. The caller's list is returned after appending, or null with nothing
 * appended when the set is null.
 */
package unnamed;

import java.util.List;

public final class ErrorBarWriter extends ChartWriter {

    public ErrorBarWriter() {
        elementType = 10;
    }

    List<ChartRecord> writeErrorBarSet(ErrorBarSet errorBarSet, List<ChartRecord> elements) {
        TitleElement titleElement;
        if (errorBarSet == null) {
            return null;
        }

        if (errorBarSet != null) {
            titleElement = new TitleElement();
            titleElement.setType(errorBarSet.getValueType());
        } else {
            titleElement = null;
        }

        if (titleElement != null) {
            elements.add(titleElement);
            // groupStart
            elements.add(groupStart);

            // TextPropertiesElement
            SeriesFormat labelFormat = errorBarSet.getLabelFormat();
            TextPropertiesElement textPropertiesElement = createTextPropertiesFor(labelFormat, null);
            elements.add(textPropertiesElement);

            // ChartShapeRecord
            SeriesFormat shapeFormat = errorBarSet.getShapeFormat();
            // The shape format must be a ShapeProperties, or this cast throws ClassCastException.
            ChartShapeRecord shape = createShapeElement((ShapeProperties) shapeFormat);
            elements.add(shape);

            // Format
            FormatElement format = createFormatElement(shapeFormat);
            elements.add(format);

            // groupEnd
            elements.add(groupEnd);
        }

        return elements;
    }

}

package unnamed;

/**
 * Turns a workbook's indexed colour into an ARGB colour for drawing.
 */
public interface ColorSource {

    int getColor(short colorIndex);
}

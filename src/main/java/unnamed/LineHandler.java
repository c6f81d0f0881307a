/*
 * Binds the shape handling of ShapeHandlerBase to the line tag.
 */
package unnamed;

final class LineHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "line";
    }
}

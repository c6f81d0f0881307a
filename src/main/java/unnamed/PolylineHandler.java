/*
 * Binds the shape handling of ShapeHandlerBase to the polyline tag.
 */
package unnamed;

final class PolylineHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "polyline";
    }
}

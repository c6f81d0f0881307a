/*
 * Binds the shape handling of ShapeHandlerBase to the OLEObject tag.
 */
package unnamed;

final class OleObjectHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "OLEObject";
    }
}

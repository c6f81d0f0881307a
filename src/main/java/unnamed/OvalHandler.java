/*
 * Binds the shape handling of ShapeHandlerBase to the oval tag.
 */
package unnamed;

final class OvalHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "oval";
    }
}

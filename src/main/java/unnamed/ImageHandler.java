/*
 * Binds the shape handling of ShapeHandlerBase to the image tag.
 */
package unnamed;

final class ImageHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "image";
    }
}

package unnamed;

/**
 * Handler for "shape". All behaviour comes from ShapeHandlerBase.
 */
final class ShapeHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "shape";
    }
}

package unnamed;

/**
 * Handler for "shapeType". All behaviour comes from ShapeHandlerBase.
 */
final class ShapeTypeHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "shapeType";
    }
}

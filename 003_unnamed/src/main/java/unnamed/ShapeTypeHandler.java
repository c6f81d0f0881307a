package unnamed;

/**
 * Handler for "shapeType". All behaviour comes from ShapeBase3.
 */
final class ShapeTypeHandler extends ShapeBase3 {
    @Override
    public final String tagName() {
        return "shapeType";
    }
}

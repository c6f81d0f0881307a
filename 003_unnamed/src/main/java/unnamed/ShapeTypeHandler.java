package unnamed;

/**
 * Handler for "shapeType". All behaviour comes from ShapeBase3.
 */
final class ShapeType extends ShapeBase3 {
    @Override
    public final String tagName() {
        return "shapeType";
    }
}

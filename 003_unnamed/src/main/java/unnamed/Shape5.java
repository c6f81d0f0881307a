package unnamed;

/**
 * Handler for "shape". All behaviour comes from ShapeBase3.
 */
final class Shape5 extends ShapeBase3 {
    @Override
    public final String tagName() {
        return "shape";
    }
}

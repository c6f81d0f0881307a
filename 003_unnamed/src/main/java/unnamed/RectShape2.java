package unnamed;

/**
 * Handler for "rect". All behaviour comes from ShapeBase3.
 */
final class RectShape2 extends ShapeBase3 {
    @Override
    public final String tagName() {
        return "rect";
    }
}

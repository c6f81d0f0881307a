package unnamed;

/**
 * Handler for "roundrect". All behaviour comes from ShapeBase3.
 */
final class RoundRectShape extends ShapeBase3 {
    @Override
    public final String tagName() {
        return "roundrect";
    }
}

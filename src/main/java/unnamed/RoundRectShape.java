package unnamed;

/**
 * Handler for "roundrect". All behaviour comes from ShapeHandlerBase.
 */
final class RoundRectShape extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "roundrect";
    }
}

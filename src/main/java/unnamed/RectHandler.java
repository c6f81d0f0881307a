package unnamed;

/**
 * Handler for "rect". All behaviour comes from ShapeHandlerBase.
 */
final class RectHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "rect";
    }
}

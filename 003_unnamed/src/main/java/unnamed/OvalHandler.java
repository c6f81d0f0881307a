package unnamed;

/**
 * Legacy oval shape, registered by PictHandler under "oval".
 */
final class OvalHandler extends ShapeBase3 {
    @Override
    public final String tagName() {
        return "oval";
    }
}

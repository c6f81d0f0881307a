/*
 * Legacy group shape, registered by PictHandler under "group".
 */
package unnamed;

final class GroupHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "group";
    }
}

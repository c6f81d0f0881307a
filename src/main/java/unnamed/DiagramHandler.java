/*
 * Binds the shape handling of ShapeHandlerBase to the diagram tag.
 */
package unnamed;

final class DiagramHandler extends ShapeHandlerBase {
    @Override
    public final String tagName() {
        return "diagram";
    }
}

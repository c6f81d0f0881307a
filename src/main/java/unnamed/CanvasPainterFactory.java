/*
 * Builds DrawingSurfaces either for a Picture to draw into or around an existing canvas object.
 */
package unnamed;

public interface CanvasPainterFactory
{
    public DrawingSurface createCanvasPainter(Picture image);
    public DrawingSurface wrapCanvasPainter(Object canvas);
}

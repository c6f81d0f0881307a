/*
 * Reads the current shape's bounds on the slide and the drawing surface from the render state.
 */
package unnamed;

public class ShapeBoundsRenderer extends Renderer
{
   @Override
   public void render(RenderState state)
   {
      FloatRect bounds = new FloatRect();
      // Passing true turns the parent-relative position into a slide position by adding each
      // parent's offset.
      state.current.getBounds(bounds, true);
      DrawingSurface canvas = state.getCanvas();
   }
}

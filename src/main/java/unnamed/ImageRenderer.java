package unnamed;

/**
 * Draws only the image fill of a PictureBox, with no rotation or flip. A shape without an image
 * source draws nothing.
 */
public final class ImageRenderer extends Renderer
{
   @Override
   public final void render(RenderState state)
   {
      FloatRect bounds = new FloatRect();
      PictureBox picture = (PictureBox)state.current;
      picture.getBounds(bounds, true);
      DrawingSurface canvas = state.getCanvas();
      if (picture.getImageFill() != null && ((ImageFill)picture.getImageFill()).getSource() != null)
         if (picture.getCrop() != null && picture.getCrop().isNotZero())
            Renderer.drawPicture(state, bounds, (ImageFill)picture.getImageFill(), 0, 0, picture.getCrop());
         else
            Renderer.drawPicture(state, bounds, (ImageFill)picture.getImageFill(), 0, 0, new FloatRect(0.0F, 0.0F, 0.0F, 0.0F));
   }
}

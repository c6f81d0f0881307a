package unnamed;

/**
 * Picks the visitor that draws a shape, by its kind: connectors, pictures, shape boxes and
 * bullet markers have their own renderers, and any other box is only walked into its children.
 * A new visitor is made per call, since renderers keep state while they draw.
 */
public final class ShapeVisitors
{
   private ShapeVisitors()
   {
   }

   public static Visitor forShape(Shape shape)
   {
      if (shape instanceof ConnectorBox)
         return new ConnectorRenderer();
      if (shape instanceof PictureBox)
         return new ImageRenderer();
      // Exact class, as the hit tester treats it: subclasses of ShapeBox are walked.
      if (shape != null && shape.getClass() == ShapeBox.class)
         return new GeoTypeRenderer();
      if (shape instanceof TextSubShape)
         return new BulletRenderer();
      if (shape instanceof TextBlock)
         return new TextBlockRenderer();
      return new PlainRenderer();
   }

   /**
    * Draws the text of a text block on its baseline, in the size the layout gave it (the baseline
    * height, in EMU), weight and slant, and in its run's colour (black when the run names none).
    */
   private static final class TextBlockRenderer extends Renderer
   {
      @Override
      public void render(RenderState state)
      {
         TextBlock block = (TextBlock)state.current;
         String text = block.getText();
         if (text == null || text.length() == 0)
            return;
         DrawingSurface canvas = state.getCanvas();
         FloatPoint baseline = new FloatPoint(0.0F, 0.0F);
         block.toAbsolute(baseline, block.getX(), block.getY() + block.getBaseline(), true);
         block.applyFont(canvas);
         Node run = block.getNode();
         Node properties = run == null ? null : run.getChild(ElementType.A2006_RPR, 0);
         Node fill = properties == null ? null : properties.getChild(ElementType.A2006_SOLIDFILL, 0);
         canvas.setClip(fill == null ? ArgbColor.black() : ShapeBox.colorOf(fill));
         // an underline is stroked in the text's colour
         canvas.setStrokePaint(new SolidFill(fill == null ? ArgbColor.black() : ShapeBox.colorOf(fill)));
         canvas.drawTextSpan(text, baseline, 0, text.length(), 0.0F);
      }
   }
}

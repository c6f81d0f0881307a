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
      return new PlainRenderer();
   }
}

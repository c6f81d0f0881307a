/*
 * Draws a connector's geometry, styled with the connector's line and fill and placed by its
 * bounds, flip and rotation. It then draws the picture fill on top, with flip packed into one flag
 * value for drawPicture.
 */
package unnamed;

public final class ConnectorRenderer extends Renderer
{
   @Override
   public final void render(RenderState state)
   {
      FloatRect bounds = new FloatRect();
      ConnectorBox connector = (ConnectorBox)state.current;
      connector.getBounds(bounds, true);
      DrawingSurface canvas = state.getCanvas();
      // bit 0: horizontal flip, bit 4: vertical flip
      int flipComposite = 0;
      if (connector.getFlipH() == 1)
         flipComposite = 1;
      if (connector.getFlipV() == 1)
         flipComposite += 16;
      int rotation = connector.getRotation();
      // A null geometry, or one of kind UNKNOW, draws no shape, but a picture fill is still drawn.
      if (connector.getGeometry() != null)
      {
         ShapeKind shapeType = connector.getGeometry().getShapeType();
         // Both branches set up the geometry the same way; they differ only in the class it is
         // cast to.
         if (shapeType != ShapeKind.UNKNOW && shapeType != ShapeKind.GEOTYPE)
         {
            ShapeGeometry geo = (ShapeGeometry)connector.getGeometry();
            geo.applyStyle(connector.getLineStyle());
            geo.applyStyle(connector.getFillStyle());
            geo.setBounds(bounds);
            geo.setFlipH(connector.getFlipH());
            geo.setFlipV(connector.getFlipV());
            geo.setRotation(connector.getRotation());
            canvas.drawShapeObject(geo);
         }
         else if (shapeType == ShapeKind.GEOTYPE)
         {
            GeoShape geo = (GeoShape)connector.getGeometry();
            geo.applyStyle(connector.getLineStyle());
            geo.applyStyle(connector.getFillStyle());
            geo.setBounds(bounds);
            geo.setFlipH(connector.getFlipH());
            geo.setFlipV(connector.getFlipV());
            geo.setRotation(connector.getRotation());
            canvas.drawShapeObject(geo);
         }
      }
      // The crop is used only when isValid() holds; otherwise a zero rectangle makes drawPicture
      // skip cropping.
      if (connector.getPictureFill() != null && ((ImageFill)connector.getPictureFill()).getSource() != null)
         if (connector.getCrop() != null && connector.getCrop().isValid())
            Renderer.drawPicture(state, bounds, (ImageFill)connector.getPictureFill(), rotation, flipComposite, connector.getCrop());
         else
            Renderer.drawPicture(state, bounds, (ImageFill)connector.getPictureFill(), rotation, flipComposite, new FloatRect(0.0F, 0.0F, 0.0F, 0.0F));
   }
}

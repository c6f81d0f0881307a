/*
 * Draws a ShapeBox's geometry, styled with its line and fill and placed by its bounds, flip and
 * rotation, between push() and saveState() on the canvas.
 */
package unnamed;

public final class GeoTypeRenderer extends Renderer
{
   @Override
   public final void render(RenderState state)
   {
      FloatRect bounds = new FloatRect();
      ShapeBox group = (ShapeBox)state.current;
      group.getBounds(bounds, true);
      DrawingSurface canvas = state.getCanvas();
      canvas.push();
	  // getGeometry() is dereferenced without a null check, so the box must have a geometry.
	  ShapeKind shapeType = group.getGeometry().getShapeType();
      // A box with a reference is drawn only inside a group. UNKNOW geometry draws nothing.
      if (group.getReference() == null || state.isInGroup()) {
					if (shapeType != ShapeKind.UNKNOW
							&& shapeType != ShapeKind.GEOTYPE) {
						ShapeGeometry geo = (ShapeGeometry) (group.getGeometry());
						geo.applyStyle(group.getLineStyle());
						geo.applyStyle(group.getFillStyle());
						geo.setBounds(bounds);
						geo.setFlipH(group.getFlipH());
						geo.setFlipV(group.getFlipV());
						geo.setRotation(group.getRotation());
						canvas.drawShapeObject(geo);
					} else if (shapeType == ShapeKind.GEOTYPE) {
						GeoShape geo = (GeoShape) group.getGeometry();
						geo.applyStyle(group.getLineStyle());
						geo.applyStyle(group.getFillStyle());
						geo.setBounds(bounds);
						geo.setFlipH(group.getFlipH());
						geo.setFlipV(group.getFlipV());
						geo.setRotation(group.getRotation());
						canvas.drawShapeObject(geo);
					}
		}
      canvas.saveState();
   }
}

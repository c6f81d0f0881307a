/*
 * Wraps a picture and a shape as a drawable animated node. The constructor copies the shape's
 * bounds into the inherited transform rectangle and seeds the inherited elapsed value from the
 * shape. Two static helpers read and write that value on the shape kinds they match by exact
 * class. Drawing sets the picture's horizontal offset from the shape's value plus the node's
 * elapsed value, then stretches the whole picture into the transform rectangle. After release the
 * picture field is null, so draw must not be called again.
 */
package unnamed;

public final class AnimatedBitmapNode extends AnimatedNode {
	private Picture surface;
	private Shape target;
	
	public AnimatedBitmapNode(Picture bitmap, Shape shape) {
		surface = bitmap;
		target = shape;
		// Effects resize and move this rectangle, not the shape, so the shape's own bounds stay as
		// they were at construction.
		transform = shape.computeBounds(new FloatRect());
		elapsed = getTargetTime(target);
	}
	
	/**
	 * Matching uses getClass equality, not instanceof, so a subclass of any listed kind falls
	 * through to the default of 0.
	 */
	public static int getTargetTime(Shape shape) {
		int value;
		if (ShapeBox.class == shape.getClass()) {
			value = ((ShapeBox) shape).getElapsed();
		}
		else if (PictureBox.class == shape.getClass()) {
			value = ((PictureBox) shape).getElapsed();
		}
		else if (OffsetValue.class == shape.getClass()) {
			value = ((OffsetValue) shape).getElapsed();
		}
		else if (ConnectorBox.class == shape.getClass()) {
			value = ((ConnectorBox) shape).getElapsed();
		}
		else if (SimpleValue.class == shape.getClass()) {
			value = ((SimpleValue) shape).getElapsed();
		}
		else {
			value = 0;
		}
		return value;
	}
	/**
	 * Uses the same exact-class match as getTargetTime; shapes of any other class are left
	 * unchanged.
	 */
	public static void setTargetTime(Shape shape, int value) {
		if (ShapeBox.class == shape.getClass()) {
			((ShapeBox) shape).setElapsed(value);	
		}
		else if (PictureBox.class == shape.getClass()) {
			((PictureBox) shape).setElapsed(value);
		}
		else if (OffsetValue.class == shape.getClass()) {
			((OffsetValue) shape).setElapsed(value);			
		}
		else if (ConnectorBox.class == shape.getClass()) {
			((ConnectorBox) shape).setElapsed(value);			
		}
		else if (SimpleValue.class == shape.getClass()) {
			((SimpleValue) shape).setElapsed(value);
		}
	}
	
	@Override
	public final Shape getTarget() {
		return target;
	}
	
	@Override
	public final void release() {
		// Recycles the picture and drops the reference, so the node can no longer draw.
		surface.recycle();
		surface = null;
	}
	
	@Override
	public final void draw(DrawingSurface canvas) {
		// A null visibility counts as visible; only an explicit false hides the node.
		if (visible==null || visible) {
			// the elapsed value adds whole minutes to the target's own offset
			int offset = Integer.MIN_VALUE == elapsed ? 
					getTargetTime(target) : getTargetTime(target)+elapsed/60000;
			// Example: a target value of 5 with elapsed 125000 gives 5 + 125000/60000 = 5 + 2 = 7;
			// the Integer.MIN_VALUE sentinel uses the target value alone.
			surface.setOffsetX(offset);
			// The source rectangle is always the full picture, scaled into the transform's left,
			// top, width and height.
			canvas.drawImageRect(surface, 
					transform.getLeft(), 
					transform.getTop(), 
					transform.getWidth(), 
					transform.getHeight(), 
					0.0f, 0.0f, surface.getWidth(), surface.getHeight());
		}
	}
}

package unnamed;

import android.graphics.RectF;

/**
 * Bounds are computed by the PathBuilder at each call, not stored here.
 */
final class ShapeBounds extends PathOp {
	GlyphPath shape;
	
	/**
	 * @param shape The shape to retrieve the boundaries for	 */
	public ShapeBounds(GlyphPath shape) {
		this.shape = shape;
	}

	@Override
	public final RectF getBounds(PathBuilder pb) {
		return pb.boundsOf(shape);
	}	
}

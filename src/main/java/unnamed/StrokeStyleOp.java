/*
 * Holds one set of stroke settings and applies them, all together, to the PathBuilder whenever the
 * operation is drawn.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

final class StrokeStyleOp extends PathOp {
	float       width       = -1000;
	Paint.Cap   cap         = PathBuilder.DEFAULT_CAP;
	Paint.Join  join        = PathBuilder.DEFAULT_JOIN;
	float       miterLimit  = -1000;
	float[]     dashArray   = PathBuilder.DEFAULT_DASH_ARRAY;
	float       dashPhase   = -1000;

	public StrokeStyleOp() {}

	@Override
	public final RectF draw(
		PathBuilder path
	) {
			path.setStrokeStyle(width, cap, join, miterLimit, dashArray, dashPhase);
			// Returns no rectangle, since drawing only changes the builder's stroke state.
			return null;
	}
}

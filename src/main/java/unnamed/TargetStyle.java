/*
 * Path operation that appends its stored segment to the given PathBuilder and reports no bounds.
 */
package unnamed;

import android.graphics.RectF;

final class TargetStyle extends PathOp {
	PathSegment segment;

	public TargetStyle(
		PathSegment to
	) {segment = to;}

	@Override
	public final RectF draw(
		PathBuilder path
	) {
		path.addSegment(segment);
		return null;
	}
}

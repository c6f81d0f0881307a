/*
 * Path operation that only stores a size; draw leaves the path unchanged and returns null.
 */
package unnamed;

import android.graphics.RectF;

final class SizeStyle extends PathOp {
	float size;

	public SizeStyle(
		float size
	) {this.size = size;}

	@Override
	public final RectF draw(PathBuilder path) {return null;}
}

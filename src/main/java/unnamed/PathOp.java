package unnamed;

import android.graphics.RectF;

/**
 * One step of a PDF page's display list, run against a PathBuilder. A step that changes the
 * drawing state returns null from draw; a step that covers an area returns its bounds.
 */
public abstract class PathOp {
	public RectF draw(PathBuilder path) {
		return getBounds(path);
	}

	public RectF getBounds(PathBuilder path) {
		return null;
	}
}

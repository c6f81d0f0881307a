/*
 * Identifies a render request by size, clip rectangle, background color, matrix and bounds, for
 * use as a map key. equals compares every field and checks the object fields in a null-safe way.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class RenderKey {
	public int   width, height;
	public RectF clipRect;
	public int   bgColor;
	public Matrix
	matrix;
	public RectF bounds;

	public RenderKey(
		int w, int h, RectF clip, int argb, Matrix pm, RectF bounds
	) {
		width    = w;
		height   = h;
		clipRect = clip;
		bgColor  = argb;
		matrix   = pm;
		this.bounds = bounds;
	}

	public RenderKey(
		int w, int h, RectF clip, Matrix pm, RectF bounds
	) {
		// Uses -1 as the background color.
		this(w, h, clip, -1, pm, bounds);
	}

	private static boolean eq(
		Object o1, Object o2
		) {
		// Two nulls are equal; a null against a value is not.
		return (o1 != null && o2 != null) ? o1.equals(o2) : o1==null && o2==null;
	}

	public final boolean equals(
		Object object
	) {
		boolean ret = false;
		if(object instanceof RenderKey) {
			RenderKey k = (RenderKey)object;
			ret =
				eq(width,  k.width)
					&& eq(height, k.height)
					&& eq(clipRect, k.clipRect)
					&& bgColor == k.bgColor
					&& eq(matrix, k.matrix)
					&& eq(bounds, k.bounds);
		}
		return ret;
	}

	public final int hashCode(
	) {
		// Only width, height and the clip rectangle feed the hash, so keys that differ only in
		// color, matrix or bounds hash alike. With width 100, height 50 and no clip, the hash is
		// 100 ^ (50 << 16) = 3276900.
		return width ^ height << 16
			^(clipRect==null ? 0 :
			((int)clipRect.width() | (int)clipRect.height())<<8 ^
			((int)clipRect.left  | (int)clipRect.top));
	}
}

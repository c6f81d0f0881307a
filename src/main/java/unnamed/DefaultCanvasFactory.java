/*
 * Android CanvasFactory: a non-null argument yields a fresh, unbound Canvas, and null yields null.
 */
package unnamed;

import android.graphics.Canvas;

public final class DefaultCanvasFactory
	implements CanvasFactory
{
	@Override
	public final Object create(Object bitmap)
	{
		return bitmap == null ? null : new Canvas();
	}
}

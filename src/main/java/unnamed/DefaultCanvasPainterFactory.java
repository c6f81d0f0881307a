/*
 * Android CanvasPainterFactory in which each method wraps a CanvasSurface in a new
 * CanvasOutputDevice.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class DefaultCanvasPainterFactory
	implements CanvasPainterFactory
{
	@Override
	public final DrawingSurface createCanvasPainter(Picture image)
	{
		// The Picture's image object must be an android Bitmap, or the cast throws
		// ClassCastException.
		CanvasSurface surface = new CanvasSurface(new Canvas(), (Bitmap) image.getImageObject());
		return new CanvasOutputDevice(surface);
	}

	@Override
	public final DrawingSurface wrapCanvasPainter(Object canvas)
	{
		if (canvas == null) {
			// A null canvas still returns a device, one with no surface, rather than null.
			return new CanvasOutputDevice(null);
		} else {
			CanvasSurface surface = new CanvasSurface((Canvas) canvas);
			return new CanvasOutputDevice(surface);
		}
	}
}

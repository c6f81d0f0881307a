package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A canvas and the bitmap that it draws into, handed to a CanvasOutputDevice. A surface made with
 * a bitmap binds the canvas to it; one made without leaves the bitmap null, so the device keeps
 * its own copy of what is drawn.
 */
public final class CanvasSurface {
	private final Canvas canvas;
	private final Bitmap bitmap;

	public CanvasSurface(final Canvas canvas) {
		this(canvas, null);
	}

	public CanvasSurface(final Canvas canvas, final Bitmap bitmap) {
		this.canvas = canvas;
		this.bitmap = bitmap;
		if (canvas != null && bitmap != null) {
			canvas.setBitmap(bitmap);
		}
	}

	public final Canvas getCanvas() {
		return canvas;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}
}

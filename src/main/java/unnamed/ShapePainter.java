package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Paints path fragments onto a canvas, shifted by the translation set: a filled fragment's area
 * with a Paintable (a colour, a gradient down the fragment, or a bitmap of the image cache
 * stretched over it), then its line with the stroke style in the fragment's line colour.
 */
public final class ShapePainter
{
	private final ImageCache imageCache;

	private Canvas canvas;

	private float offsetX;

	private float offsetY;

	public ShapePainter(ImageCache imageCache)
	{
		this.imageCache = imageCache;
	}

	public final void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}

	public final void translate(float dx, float dy)
	{
		offsetX += dx;
		offsetY += dy;
	}

	/** A null stroke or a transparent line colour draws no line; a null fill leaves the area unpainted. */
	public final void paintFragment(PathFragment fragment, StrokeStyle stroke, Paintable fill)
	{
		Path path = new Path(fragment.getPath());
		path.offset(offsetX, offsetY);
		if (fragment.isFilled() && fill != null)
		{
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);
			if (applyFill(paint, fill, bounds))
				canvas.drawPath(path, paint);
		}
		if (stroke != null && Color.alpha(fragment.getStrokeColor()) != 0)
		{
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(fragment.getStrokeColor());
			stroke.applyTo(paint, 1.0f, 1.0f);
			canvas.drawPath(path, paint);
		}
	}

	/** False when there is nothing to paint with (a bitmap the cache lacks). */
	private boolean applyFill(Paint paint, Paintable fill, RectF bounds)
	{
		if (fill instanceof SolidColorPaintable)
		{
			// The colour carries its own alpha, which the paintable's transparency was made from.
			paint.setColor(((SolidColorPaintable) fill).getColor());
			return true;
		}
		if (fill instanceof LinearGradientPaintable)
		{
			ColorStopList stops = ((LinearGradientPaintable) fill).getStops();
			int count = stops.stops.size();
			int[] colors = new int[Math.max(2, count)];
			float[] positions = new float[colors.length];
			for (int i = 0; i < colors.length; i++)
			{
				ColorStop stop = stops.getStop(Math.min(i, count - 1));
				colors[i] = stop == null ? Color.WHITE : stop.getColor();
				positions[i] = count < 2 ? i : stop.getOffset();
			}
			paint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors, positions, Shader.TileMode.CLAMP));
		}
		else if (fill instanceof BitmapPaintable)
		{
			Bitmap bitmap = imageCache.getBitmap(((BitmapPaintable) fill).getBitmapId());
			if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
				return false;
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
		}
		else
			return false;
		float transparency = Math.max(0, Math.min(1, fill.getAlpha()));
		paint.setAlpha(Math.round(255 * (1 - transparency)));
		return true;
	}
}

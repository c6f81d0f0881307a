package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;

public final class FillRenderer
{
	/**
	 * Maps a Fill to a Paintable by its type code: 0 solid, 1 gradient, 2 image. Any other type,
	 * including 4, gets a fixed-color SolidColorPaintable, and a null fill gives null.
	 */
	public static Paintable toPaintable(Fill fill)
	{
		Object result = null;

		if (fill == null)
		{
			result = null;
		}
		//if the type is 0, which is a solid is assigned a SolidColorPaintable to the result
		else if (0 == fill.getType())
		{
			SolidColorPaintable solidColorPaintable = new SolidColorPaintable(((SolidFill)fill).getColor().getArgb());
			// Paintable alpha is the complement of the color's: color alpha 255 gives 0.0, 0 gives
			// 1.0, 51 gives 0.8.
			solidColorPaintable.setAlpha(1.0F - ((SolidFill)fill).getColor().getAlpha() / 255.0F);
			result = solidColorPaintable;
		}
		//if the type is 1, which is a gradient is assigned a LinearGradientPaintable to the result
		else if (1 == fill.getType())
		{
			GradientColorFill gradientFill = (GradientColorFill)fill;
			LinearGradientPaintable linearGradientPaintable = new LinearGradientPaintable();
			result = linearGradientPaintable;
			ColorStopList colorStopList = new ColorStopList();

			int size = gradientFill.getStops().vector.size();
			if (size > 0)
			{
				// Stops are added last-first with mirrored positions, so ascending input stays
				// ascending: 0.0, 0.3, 1.0 become 0.0, 0.7, 1.0.
				for (int i = size - 1; i >= 0; i--)
				{
					ColorStop colorStop = new ColorStop();
					GradientStop gradientStop = gradientFill.getStops().getStop(i);
					colorStop.setColor(gradientStop.getColor().getArgb());
					colorStop.setOffset(1.0F - gradientStop.getPosition());
					colorStopList.addStop(colorStop);
				}
				linearGradientPaintable.setStops(colorStopList);
			}
			else
			{
				// With no stops, a single fixed-color stop at position 1.0 is used.
				ColorStop colorStop = new ColorStop();
				colorStop.setColor(-16776961);
				colorStop.setOffset(1.0F);
				colorStopList.addStop(colorStop);
				linearGradientPaintable.setStops(colorStopList);
			}

			// Alpha 0 counts as unset and leaves the paintable's own alpha.
			if (gradientFill.getAlpha() != 0)
				linearGradientPaintable.setAlpha(gradientFill.getAlpha());

			linearGradientPaintable.setGradientType(4);
		}
		//if the type is 2, which is an image is assigned a BitmapPaintable loaded through the image cache to the result
		else if (2 == fill.getType())
		{
			ImageSource source = ((ImageFill)fill).getSource();
			String path = source.getPath();

			// -1 is passed when the file is absent, so the image cache is only asked for existing
			// paths.
			int bitmapId = -1;
			if (new File(path).exists())
			{
				ImageCache cache = ImageCache.getInstance();
				bitmapId = cache.load(path, path, ImageLoadMode.DEFAULT);
			}
			result = new BitmapPaintable(bitmapId);
		}
		else
			result = new SolidColorPaintable(16777215);

		return (Paintable)result;
	}


	/**
	 * A null fill gives a plain Paint; type 3 and other unlisted types give null.
	 */
	public static Paint createPaint(Fill fill)
	{
		Paint paint = null;
		if (fill == null)
		{
			paint = new Paint();
		}
		//if the type is 0, which is a solid is assigned a Paint with the color set to it
		else if (fill.getType() == 0)
		{
			SolidFill solidFill = (SolidFill)fill;
			paint = new Paint();
			paint.setColor(solidFill.getColor().getArgb());
		}
		//if the type is 1, which is a gradient is assigned a Paint to the result
		else if (fill.getType() == 1)
		{
			paint = new Paint();

			paint.setShader(createGradientShader(fill));
		}
		//if the type is 2, which is an image is assigned a Paint with the image as a repeating shader
		else if (fill.getType() == 2)
		{
			ImageFill imageFill = (ImageFill)fill;
			paint = new Paint();
			// The image is loaded at the bounds size truncated to whole pixels, so a width of
			// 100.9 becomes 100.
			Picture image = imageFill.getSource().loadPicture((int)imageFill.getBounds().getWidth(), (int)imageFill.getBounds().getHeight(), false);
			if (image != null)
			{
				BitmapShader shader= new BitmapShader(((Bitmap) image.getImageObject()).copy(Bitmap.Config.ARGB_8888, false), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				paint.setShader(shader);
				image.recycle();
			}
		}
		//if the type is 4, which is a bitmap is assigned a Paint with the bitmap as a repeating shader
		else if (fill.getType() == 4)
		{
			// The fill keeps its Picture; unlike the image case, it is not recycled here.
			BitmapFill impl2 = (BitmapFill)fill;
			paint = new Paint();
			Picture image2 = impl2.getBitmap();
			if (image2 != null)
			{
				BitmapShader shader= new BitmapShader((Bitmap) image2.getImageObject(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				paint.setShader(shader);
			}
		}

		return paint;
	}

	private static Shader createGradientShader(Fill fill)
	{
		Shader shader = null;
		GradientColorFill gradientFill = (GradientColorFill)fill;

		// colors and stopPositions stay parallel; LinearGradient needs at least two colors.
		int stopCount = gradientFill.getStops().vector.size();
		int[] colors = new int[stopCount];
		float[] stopPositions = new float[stopCount];
		for (int i = 0; i < stopCount; i++) {
			GradientStop colorStop = gradientFill.getStops().getStop(i);
			colors[i] = colorStop.getColor().getArgb();
			stopPositions[i] = colorStop.getPosition();
		}

		// bounds covering the rotated shape; the shader below still uses the unrotated bounds
		FloatRect shaderBounds = null;

		if ((gradientFill.getRotation() == 0) || (gradientFill.isRotateWithShape()) || (gradientFill.getBounds() == null))
		{
			shaderBounds = gradientFill.getBounds();
		}
		else
		{
			FloatRect rect = gradientFill.getBounds();
			float alfa = -gradientFill.getRotation();
			float cx = rect.centerX();
			float cy = rect.centerY();

			// Rotation is in degrees and negated. A 100x50 rect at 90 degrees gives a 50x100 box,
			// and at 45 degrees about 106x106.
			float cos = Math.abs((float)Math.cos(alfa * 3.141592653589793D / 180.0D));
			float sin = Math.abs((float)Math.sin(alfa * 3.141592653589793D / 180.0D));
			float h = (rect.getHeight() * cos + rect.getWidth() * sin);
			float w = (cos * rect.getWidth() + rect.getHeight() * sin);

			shaderBounds = new FloatRect(cx - w / 2.0F, cy - h / 2.0F, cx + w / 2.0F, cy + h / 2.0F);
		}
		// Only gradient type 0 yields a shader; other types and null bounds return null, leaving
		// the Paint without one.
		if (gradientFill.getBounds() == null)
		{
			//nothing to render
		}
		else if (gradientFill.getGradientType() == 0 && stopCount >= 2)
		{
			// The gradient runs along the top edge from left to right, and MIRROR reflects it
			// beyond the bounds.
			shader = new LinearGradient(gradientFill.getBounds().getLeft(), gradientFill.getBounds().getTop(), gradientFill.getBounds().getRight(), gradientFill.getBounds().getTop(), colors, stopPositions, Shader.TileMode.MIRROR);
		}
		else if (1 != gradientFill.getGradientType())
		{
			gradientFill.getGradientType();
		}
		return shader;
	}
}

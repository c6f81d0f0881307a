/*
 * Wraps an Android Bitmap as a Picture and decodes image files into one under a memory budget.
 * decodeFile calls loadSampledBitmap, which reserves bytes with the memory manager and then calls
 * loadBitmap. loadBitmap decodes the whole file or a region, falling back from ARGB_8888 to
 * ARGB_4444. If that fails, the manager is cleared and the decode retried, and solid images are
 * tried again at shrinking sizes. Constructors that allocate a bitmap catch allocation errors and
 * record OOM in status instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.IOException;

public class BitmapPicture extends Picture
{
	private Bitmap bitmap;
	
	/**
	 * Field initializers run before constructor bodies, so the (int,int) and pixel-array
	 * constructors can use this value.
	 */
	private Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;
		
	protected static Bitmap loadSampledBitmap(String filename, IntRect rect, int maxWidth, int maxHeight, boolean solid)
	throws IOException
	{
		Bitmap graphic = null;

		// Non-solid images reserve twice the bytes needed to decode the image, solid ones the plain amount
		if (solid == false)
			BitmapMemoryManager.getInstance().reserve(BitmapFactoryUtil.computeByteCount(Bitmap.Config.ARGB_8888, maxWidth, maxHeight) * 2);
		else
			BitmapMemoryManager.getInstance().reserve(BitmapFactoryUtil.computeByteCount(Bitmap.Config.ARGB_8888, maxWidth, maxHeight));

		// Attempt to decode the bitmap; if we fail, we may retry it in a moment
		graphic = loadBitmap(filename, rect, maxWidth, maxHeight, solid);

		if (graphic == null)
		{
			// Clear the memory manager and retry once
			BitmapMemoryManager.getInstance().clear();
			graphic = loadBitmap(filename, rect, maxWidth, maxHeight, solid);
		}
		
		// Only solid images get the shrinking retries; a non-solid image that failed twice comes
		// back null.
		if (graphic == null && solid == true)
		{
			// Example: 1000 by 500 gives attempts at 800x400, 640x320 and 512x256, because the
			// compound *= casts back to int and truncates each step. A side that truncates to 0,
			// such as a max of 1, ends the loop before any attempt.
			int decreasingWidth = (int)((float)maxWidth * 0.8);
			int decreasingHeight = (int)((float)maxHeight * 0.8);
			int attemptsRemaining = 3;

			while (attemptsRemaining != 0 && decreasingWidth != 0 && decreasingHeight != 0 && graphic == null)
			{
				// Retry at 80% of the previous size without reserving memory
				graphic = loadBitmap(filename, rect, decreasingWidth, decreasingHeight, true);

				decreasingWidth *= 0.8;
				decreasingHeight *= 0.8;

				attemptsRemaining--;
			}
		}

		return graphic;
	}

	/**
	 * Throws IOException when the file info can't be read, while a failed decode returns null.
	 * Sizes arrive as floats and are truncated to int for the decoder.
	 */
	private static Bitmap loadBitmap(String filename, IntRect rect, float maxWidth, float maxHeight, boolean solid)
	throws IOException
	{
		ImageInfo source = ImageInfoReader.readFile(filename);
		if (source == null)
			throw new IOException("cannot read " + filename);

		PictureDecoder decodeOptions = new PictureDecoder();
		decodeOptions.setBitmapConfig(Bitmap.Config.ARGB_8888);

		Rect androidSize = null;
		Bitmap graphic;

		if (rect != null)
		{
			androidSize = new Rect(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
			graphic = decodeOptions.decodeRegion(source, androidSize, (int)maxWidth, (int)maxHeight);
		}
		else
		{
			graphic = decodeOptions.decodeSampledBitmap(source, (int)maxWidth, (int)maxHeight);
			androidSize = null;
		}

		// Second attempt at half the bytes per pixel, using the same region and size as the first.
		if (graphic == null)
		{
			decodeOptions.setBitmapConfig(Bitmap.Config.ARGB_4444);

			if (rect != null)
				graphic = decodeOptions.decodeRegion(source, androidSize, (int)maxWidth, (int)maxHeight);
			else
				graphic = decodeOptions.decodeSampledBitmap(source, (int)maxWidth, (int)maxHeight);
		}

		return graphic;
	}

	public BitmapPicture()
	{
	}

	/**
	 * The picture in the file, decoded to about width by height. With keepAspectRatio the image
	 * keeps its proportions inside that size; without, it is stretched to it. Null when the file
	 * can't be decoded.
	 */
	public static BitmapPicture decodeFile(String filePath, int width, int height, boolean keepAspectRatio)
	{
		Bitmap graphic = null;
		try
		{
			// Always decoded as solid, so the shrinking retries apply and the result may be
			// smaller than asked.
			graphic = loadSampledBitmap(filePath, null, width, height, true);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (graphic == null)
			return null;
		// Stretches only when both sizes are positive and the decoded size differs: asking 200x100
		// and getting 160x80 scales the result to 200x100.
		if (!keepAspectRatio && width > 0 && height > 0 && (graphic.getWidth() != width || graphic.getHeight() != height))
		{
			Bitmap scaled = Bitmap.createScaledBitmap(graphic, width, height, true);
			// createScaledBitmap can return the source itself, and recycling it then would destroy
			// the returned bitmap.
			if (scaled != graphic)
				graphic.recycle();
			graphic = scaled;
		}
		return new BitmapPicture(graphic);
	}

	public static BitmapPicture create(int width, int height, BitmapConfig config)
	{
		return new BitmapPicture(width, height, BitmapFactoryUtil.toBitmapConfig(config));
	}

	private BitmapPicture(int width, int height)
	{
		try
		{
			bitmap = Bitmap.createBitmap(width, height, defaultConfig);
		}
		catch (java.lang.Error e)
		{
			e.printStackTrace();
			status = Status.OOM;
		}
	}

	private BitmapPicture(int width, int height, Bitmap.Config config)
	{
		try
		{
			bitmap = Bitmap.createBitmap(width, height, config);
		}
		catch (java.lang.Error e)
		{
			e.printStackTrace();
			status = Status.OOM;
		}
	}

	private BitmapPicture(Object image)
	{
		// A non-Bitmap argument throws ClassCastException, while null is accepted and leaves
		// bitmap null.
		bitmap = (Bitmap)image;
	}

	public static BitmapPicture wrap(Object o)
	{
		return new BitmapPicture(o);
	}

	private BitmapPicture(int[] colors, int offset, int stride, int width, int height)
	{
		try
		{
			bitmap = Bitmap.createBitmap(colors, offset, stride, width, height, defaultConfig);
		}
		catch (java.lang.Error e)
		{
			e.printStackTrace();
			status = Status.OOM;
		}
	}

	@Override
	public final Object getImageObject()
	{
		return bitmap;
	}

	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	@Override
	public final int getHeight()
	{
		return bitmap.getHeight();
	}

	@Override
	public final int getWidth()
	{
		return bitmap.getWidth();
	}
	
	@Override
	public void recycle()
	{
		// The guard makes repeated calls, and calls on a picture whose allocation failed, do
		// nothing.
		if (bitmap != null && bitmap.isRecycled() == false)
			bitmap.recycle();
	}

	public final void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}

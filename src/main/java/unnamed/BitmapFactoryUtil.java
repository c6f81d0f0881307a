package unnamed;

import android.graphics.Bitmap;

/**
 * Byte sizes of bitmaps before they are made, and the Android format of a BitmapConfig.
 */
public final class BitmapFactoryUtil {
	private BitmapFactoryUtil() {
	}

	public static int bytesPerPixel(Bitmap.Config config) {
		if (config == Bitmap.Config.ALPHA_8)
			return 1;
		if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444)
			return 2;
		return 4;
	}

	/** Bytes that a width by height bitmap of config takes. */
	public static int getByteCount(Bitmap.Config config, int width, int height) {
		return bytesPerPixel(config) * width * height;
	}

	public static int computeByteCount(Bitmap.Config config, int width, int height) {
		return getByteCount(config, width, height);
	}

	/** As getByteCount, in a long so that large sizes do not overflow. */
	public static long estimateBytes(Bitmap.Config config, int width, int height) {
		return (long) bytesPerPixel(config) * width * height;
	}

	public static Bitmap.Config toBitmapConfig(BitmapConfig config) {
		switch (config) {
		case ALPHA_8:
			return Bitmap.Config.ALPHA_8;
		case RGB_565:
			return Bitmap.Config.RGB_565;
		case ARGB_4444:
			return Bitmap.Config.ARGB_4444;
		default:
			return Bitmap.Config.ARGB_8888;
		}
	}
}

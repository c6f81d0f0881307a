/*
 * Wraps an Android Bitmap together with a slide index and a width and height that are either set
 * explicitly or read lazily from the bitmap. A static counter rises when wrapBitmap wraps a
 * non-null bitmap and falls when recycleBitmap frees one; createBitmap does not raise it.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 幻灯片位图实现类
 */

public final class SlideBitmap {

	private int slideIndex = 0;
	private Bitmap bitmap;
	private boolean recyclable = true;
	public static long idCounter = 0;

	private int width = 0;
	private int height = 0;

	static int bitmapCount;

	public static SlideBitmap createBitmap(int width, int height,
			Bitmap.Config config) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		SlideBitmap sldBmp = new SlideBitmap(bitmap);
		sldBmp.width = width;
		sldBmp.height = height;

		return sldBmp;
	}

	public static SlideBitmap wrapBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmapCount++;
			String msg = "create _bmpCount:" + bitmapCount;
		}

		return new SlideBitmap(bitmap);
	}


	/**
	 * 利用bitmap做sildebitmap的Bitmap值;
	 * @param bitmap sildeBitmap的Bitmap值
	 */
	private SlideBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	/**
	 * 回收位图
	 */
	public final void recycleBitmap() {
		// Frees the bitmap at most once: afterwards bitmap is null, so later calls do nothing and
		// getBitmap returns null. A wrapper marked not recyclable is never freed here.
		if (bitmap != null && recyclable) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();

				bitmap = null;

				bitmapCount--;
				String msg = "clean  _bmpCount:" + bitmapCount;
			}
		}
	}

	/**
	 * 获取bitmap
	 * @return SlideBmp的bitmap值 
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 获取bitmap的高度
	 * @return Slide的高度
	 */
	public final int getHeight() {
		// Zero means unknown: the first call made while a bitmap is present caches its height, and
		// a later setHeight overrides that value.
		if (height == 0 && bitmap != null) {
			height = bitmap.getHeight();
		}

		return height;
	}

	/**
	 * 获取bitmap的宽度
	 * @return Slide的宽度
	 */
	public final int getWidth() {
		if (width == 0 && bitmap != null) {
			width = bitmap.getWidth();
		}

		return width;
	}

	public final void setSlideIndex(int slideIndex) {
		this.slideIndex = slideIndex;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setWidth(int width) {
		this.width = width;
	}
}

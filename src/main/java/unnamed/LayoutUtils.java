/*
 * Screen-size, scaling and rectangle helpers for slide layout. initScreenSize must run first,
 * because getScreenWidth and getDensityScale read the static size it stores. computeCropRect
 * shrinks a bounds rectangle about its center and fits a slide-shaped rectangle inside it, using
 * SlideManager's aspect ratio. The remaining methods convert between Rect, RectF and FloatRect,
 * rotate a bitmap, or read display metrics.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;

public final class LayoutUtils {
	/**
	 * Holds the portrait-oriented size set by initScreenSize; it stays at a fresh Size until that
	 * method is called.
	 */
	private static Size screenSize = new Size();
	/**
	 * Lower and upper bounds applied by clampSize.
	 */
	private static float minSize = 8.0f;
	private static float maxSize = 24.0f;

	public static int getScreenWidth() {
		return (int) screenSize.getWidth();
	}

	public static void initScreenSize(Context mContext) {
		int width = mContext.getResources().getDisplayMetrics().widthPixels > mContext
				.getResources().getDisplayMetrics().heightPixels ? mContext
				.getResources().getDisplayMetrics().widthPixels : mContext
				.getResources().getDisplayMetrics().heightPixels;
		int height = mContext.getResources().getDisplayMetrics().widthPixels < mContext
				.getResources().getDisplayMetrics().heightPixels ? mContext
				.getResources().getDisplayMetrics().widthPixels : mContext
				.getResources().getDisplayMetrics().heightPixels;
		// The shorter side is stored as width and the longer as height, whatever the current
		// rotation. Both 1920x1080 and 1080x1920 store width 1080 and height 1920.
		screenSize.setWidth(height);
		screenSize.setHeight(width);
	}

	/**
	 * Unlike the stored size, this reflects the current orientation and is not swapped.
	 */
	public static Size getScreenSize(Context context) {
		Size size = new Size();
		size.setWidth(context.getResources().getDisplayMetrics().widthPixels);
		size.setHeight(context.getResources().getDisplayMetrics().heightPixels);
		return size;
	}
	/**
	 * Scale factor: 1.5 when the stored screen width is below 600, else 1.2.
	 */
	public static float getDensityScale() {
		if ((int) screenSize.getWidth() < 600) {
			return 1.5f; 
		} else {
			return 1.2f; 
		}
	}

	/** The length in pixels at the screen's density. */
	public static float dipToPx(float dip) {
		// Uses the system resources' density, not that of any particular context.
		return dip * Resources.getSystem().getDisplayMetrics().density;
	}

	public static float clampSize(float size) {
		// The input is divided by 8 and then kept between 8 and 24. For example, 100 gives 12.5,
		// 40 gives 8 (from 5), and 400 gives 24 (from 50).
		size = Math.max(minSize, size / 8);
		size = Math.min(maxSize, size);
		return size;
	}
	
	public static Drawable rotateBitmap90(Bitmap bitmap){
		Matrix imgMatrix = new Matrix();  
		imgMatrix.postRotate(90);  
		// The rotated copy is a new bitmap; the source is left as it is.
		Bitmap btp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(),imgMatrix,true); 
		return new BitmapDrawable(btp);
	}

	public static Rect computeCropRect(FloatRect bounds, float sizeTimes) {
		Rect cropRect = new Rect();

		float slideRatio = SlideManager.getSlideAspectRatio();
		float boundRatio = bounds.getWidth() / bounds.getHeight();

		// showRect is the bounds scaled by sizeTimes about the same center. For bounds at 0,0
		// sized 200x100 with sizeTimes 0.5, it is 100x50 at left 50 and top 25.
		FloatRect showRect = new FloatRect();
		showRect.setWidth(sizeTimes * bounds.getWidth());
		showRect.setHeight(sizeTimes * bounds.getHeight());
		showRect.setLeftValue((bounds.getLeft() + bounds.getWidth() / 2.0f * (1 - sizeTimes)));
		showRect.setTopValue((bounds.getTop() + bounds.getHeight() / 2.0f * (1 - sizeTimes)));

		// When the bounds are wider than the slide, the full height is kept and the width is
		// centered. With slide ratio 4/3 and the rect above, the height is 50, the width truncates
		// to 66, and left is 67, giving 67,25 to 133,75.
		if (slideRatio < boundRatio) {
			int width;
			int height;
			height = (int) showRect.getHeight();
			width = (int) (height * slideRatio);
			cropRect.top = (int) showRect.getTop();
			cropRect.left = (int) (showRect.getLeft() + (showRect.getWidth() - width) / 2.0f);
			cropRect.right = cropRect.left + width;
			cropRect.bottom = cropRect.top + height;
		} else {
			int width;
			int height;
			width = (int) showRect.getWidth();
			height = (int) (width / slideRatio);
			cropRect.left = (int) showRect.getLeft();
			cropRect.top = (int) (showRect.getTop() + (showRect.getHeight() - height) / 2.0f);
			cropRect.right = cropRect.left + width;
			cropRect.bottom = cropRect.top + height;
		}

		return cropRect;
	}

	public static FloatRect fromRect(Rect rect) {
		// The last two arguments are the width and height, not the right and bottom.
		return new FloatRect(rect.left, rect.top, rect.width(), rect.height());
	}

	public static RectF toRectF(FloatRect rect) {
		return new RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect rectangle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		// The top of the visible display frame is taken as the status bar height.
		return rectangle.top;
	}
}

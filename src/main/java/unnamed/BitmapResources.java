/*
 * Decodes eight drawable resources into bitmaps once, when an instance is built, and keeps them in
 * private fields. The resource ids are public static fields shared by every instance, so they must
 * be assigned before the constructor runs. A later change to an id affects only instances created
 * after it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapResources {

	private Context context;

	public static int bitmapResId0;
	public static int bitmapResId1;
	public static int bitmapResId2;
	public static int bitmapResId3;
	public static int bitmapResId4;
	public static int bitmapResId5;
	public static int bitmapResId6;
	public static int bitmapResId7;

	public BitmapResources(Context context) {
		this.context = context;

		bitmap0 = decodeBitmap(bitmapResId0);
		bitmap1 = decodeBitmap(bitmapResId1);
		bitmap2 = decodeBitmap(bitmapResId2);
		bitmap3 = decodeBitmap(bitmapResId3);
		bitmap4 = decodeBitmap(bitmapResId4);
		bitmap5 = decodeBitmap(bitmapResId5);
		bitmap6 = decodeBitmap(bitmapResId6);
		bitmap7 = decodeBitmap(bitmapResId7);
	}

	/**
	 * Decodes on the calling thread with no decoding options, through the stored context's
	 * Resources.
	 */
	private Bitmap decodeBitmap(int resId) {
		return BitmapFactory.decodeResource(
				context.getResources(), resId);
	}

	private Bitmap bitmap0;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	private Bitmap bitmap4;
	private Bitmap bitmap5;
	private Bitmap bitmap6;
	private Bitmap bitmap7;
}

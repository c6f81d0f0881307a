/*
 * Shares images from the app's resources through public static fields, so any code can read them
 * without its own Context. initResources must run before any field is read. Each field then keeps
 * the same instance until the next initResources call.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Static images decoded once from app resources. All fields stay null until initResources runs.
 */
public final class DrawableCache {
	/**
	 * Private and read only by initResources, it keeps the context from the most recent call.
	 */
	private static Context appContext;

	public static Drawable drawableFirst;
	public static Drawable drawableSecond;
	public static Drawable drawableThird;
	
	/**
	 * Each wraps a newly decoded bitmap rather than a Drawable from getDrawable.
	 */
	public static BitmapDrawable bitmapDrawableFirst;
	public static BitmapDrawable bitmapDrawableSecond;
	
	/**
	 * These six are raw bitmaps from BitmapFactory.decodeResource, which scales by the resource's
	 * density folder against the device density.
	 */
	public static Bitmap bitmapFirst;
	public static Bitmap bitmapSecond;
	public static Bitmap bitmapThird;
	public static Bitmap bitmapFourth;
	public static Bitmap bitmapFifth;  
	public static Bitmap bitmapSixth;
	
	
	/**
	 * Keeps the given context in a static field. Each call decodes fresh bitmaps and replaces
	 * every field.
	 */
	public static void initResources(Context context) {
		appContext = context;
		drawableFirst = appContext.getResources().getDrawable(R.drawable.et_common_first_pr);
		drawableSecond = appContext.getResources().getDrawable(R.drawable.et_common_verticalmark_pr);

		drawableThird = appContext.getResources().getDrawable(R.drawable.v10_phone_public_mark_normal);		
		
		// Two context-menu images are decoded here, one for the plain state and one for the
		// pressed state.
		bitmapDrawableFirst = new BitmapDrawable(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.et_common_contextmenumark));
		bitmapDrawableSecond = new BitmapDrawable(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.et_common_ic_contextmenumarkpress));
		
		bitmapFirst = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.et_phone_img_bold);
		bitmapSecond = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.et_phone_img_underline);
		bitmapThird = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.et_phone_img_alignleft);
		bitmapFourth = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.et_phone_img_alignright);
		bitmapFifth = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.et_phone_img_italic);
		
		drawableThird = appContext.getResources().getDrawable(R.drawable.v10_phone_public_mark_normal);
		
		// bitmapSixth is set last, after drawableThird is assigned a second time.
		bitmapSixth= BitmapFactory.decodeResource(appContext.getResources(), R.drawable.v10_phone_public_close_normal);		
	}
}

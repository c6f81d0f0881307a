/*
 * Pairs an Android Bitmap with a flag that decides whether recycle may free it.
 */
package unnamed;

import android.graphics.Bitmap;

public final class RecyclableBitmap {
	
	/**
	 * 位图
	 */
	public Bitmap bitmap;
	/**
	 * 是否可回收
	 */
	public boolean recyclable;
	
	public RecyclableBitmap(Bitmap bitmap, boolean recyclable) {
		this.bitmap = bitmap;
		this.recyclable = recyclable;
	}
	
	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final boolean isRecyclable() {
		return recyclable;
	}

	public final boolean isRecycled() {
		return bitmap != null ? bitmap.isRecycled() : false;
	}
	
	public final void recycle() {
		// Does nothing when the bitmap is null, not recyclable, or already recycled.
		if (bitmap != null && recyclable && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
}

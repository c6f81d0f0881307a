package jp.velberia.officekdrive.common.beans;

import android.graphics.Bitmap;

/**
 * A document's thumbnail as loaded for the gallery animation, and whether it came from the
 * document's own thumbnail file (false: the default picture of its type).
 */
public class BitmapResult {
	private Bitmap bitmap;
	private final boolean fromFile;

	public BitmapResult(Bitmap bitmap, boolean fromFile) {
		this.bitmap = bitmap;
		this.fromFile = fromFile;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isFromFile() {
		return fromFile;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/** Frees the pixels; the bitmap is dropped, so getBitmap gives null afterwards. */
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}

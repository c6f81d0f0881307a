package jp.velberia.officekdrive.documentmanager.history;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import jp.velberia.officekdrive.OfficeApp;

/**
 * Where the history gallery shows a document's thumbnail: the editors open from that rectangle
 * and shrink back into it. The gallery centres the selected thumbnail in a box of 7/10 of the
 * screen's width and 3/5 of its height, keeping the thumbnail's proportions (a portrait page,
 * 1 : 1.414, when the document has none yet).
 */
public final class HistoryThumbnails {
	private HistoryThumbnails() {
	}

	public static Rect getThumbRect(Activity activity, String fileName) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		float boxWidth = metrics.widthPixels * 0.7f;
		float boxHeight = metrics.heightPixels * 0.6f;

		float width = 1000f;
		float height = 1414f;
		if (fileName != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(OfficeApp.getInstance().getExistingThumbnailPath(fileName), options);
			if (options.outWidth > 0 && options.outHeight > 0) {
				width = options.outWidth;
				height = options.outHeight;
			}
		}
		float scale = Math.min(boxWidth / width, boxHeight / height);
		int scaledWidth = (int) (width * scale);
		int scaledHeight = (int) (height * scale);
		int left = (metrics.widthPixels - scaledWidth) / 2;
		int top = (metrics.heightPixels - scaledHeight) / 2;
		return new Rect(left, top, left + scaledWidth, top + scaledHeight);
	}
}

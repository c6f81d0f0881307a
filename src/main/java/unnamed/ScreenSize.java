package unnamed;

import android.content.Context;

/**
 * The screen's size in pixels, which the spreadsheet's thumbnail is drawn at.
 */
public final class ScreenSize {
	private ScreenSize() {
	}

	public static int getWidth(Context context) {
		return InputHelper.getScreenWidth(context);
	}

	public static int getHeight(Context context) {
		return InputHelper.getScreenHeight(context);
	}
}

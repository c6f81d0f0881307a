package unnamed;

import android.content.Context;

/**
 * The screen's size in pixels, which the spreadsheet's thumbnail is drawn at.
 */
public final class cbu {
	private cbu() {
	}

	public static int p(Context context) {
		return InputHelper.getScreenWidth(context);
	}

	public static int q(Context context) {
		return InputHelper.getScreenHeight(context);
	}
}

package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Screen-size questions of the presentation editor. The tablet test and the screen measures are
 * WindowUtils'; this class adds the size classes between phone and tablet.
 */
public final class TabletUtils {
	/** Legacy office formats keep at most 15 characters of a password. */
	private static final int MAX_PASSWORD_LENGTH = 15;

	private TabletUtils() {
	}

	public static boolean isTablet(Context context) {
		return WindowUtils.isTablet(context);
	}

	/** A tablet whose smaller side is under 720dp, such as a 7-inch one. */
	public static boolean isSmallTablet(Context context) {
		return isTablet(context) && context.getResources().getConfiguration().smallestScreenWidthDp < 720;
	}

	/** A phone whose screen falls in the large layout class. */
	public static boolean isLargePhone(Context context) {
		return !isTablet(context) && WindowUtils.getScreenLayoutSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenWidth(Context context) {
		return WindowUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return WindowUtils.getScreenHeight(context);
	}

	public static float getDensity(Context context) {
		return WindowUtils.getDisplayDensity(context);
	}

	public static void hideSoftInput(View view) {
		WindowUtils.hideSoftKeyboardQuietly(view);
	}

	/** One to fifteen printable ASCII characters. */
	public static boolean isValidPassword(String password) {
		if (password == null || password.length() == 0 || password.length() > MAX_PASSWORD_LENGTH)
			return false;
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c < 0x20 || c > 0x7e)
				return false;
		}
		return true;
	}
}

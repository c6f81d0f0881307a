package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The kind of device the program runs on. The constants name it where a value is passed on (a
 * sign-in page's display); Kind and current tell the screens which layout to take. The screen
 * counts as a tablet when its smaller side reaches 600dp.
 */
public enum DeviceType {
	PHONE,
	TABLET;

	public enum Kind {
		PHONE,
		TABLET,
		/** Neither of the two; detection never gives it. */
		hKind
	}

	public static Kind current = detect();
	public static Kind currentKind = current;

	private static Kind detect() {
		final Configuration configuration = Resources.getSystem().getConfiguration();
		return configuration.smallestScreenWidthDp >= 600 ? Kind.TABLET : Kind.PHONE;
	}

	/** The name that a request gives for this kind of device, such as "TABLET". */
	public final String getValue() {
		return name();
	}
}

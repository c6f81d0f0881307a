package unnamed;

import java.util.Locale;

/**
 * The spreadsheet's formatting locale: the activity hands it the locale the application runs in
 * when it starts, and the sheets' number formatting reads it (ResourceLoader.localeSettings).
 */
public final class ap {
	private ap() {
	}

	public static void i(Locale locale) {
		ResourceLoader.localeSettings = locale;
	}
}

package unnamed;

import java.util.Locale;

/**
 * The spreadsheet's formatting locale: the activity hands it the locale the application runs in
 * when it starts, and the sheets' number formatting reads it (ResourceLoader.localeSettings).
 */
public final class SpreadsheetLocale {
	private SpreadsheetLocale() {
	}

	public static void setLocale(Locale locale) {
		ResourceLoader.localeSettings = locale;
	}
}

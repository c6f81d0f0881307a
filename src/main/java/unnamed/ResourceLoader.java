package unnamed;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

/**
 * The spreadsheet's shared host: the workbooks it holds open, the assets they read (the default
 * workbook, theme and styles under dev/default/) and the settings chosen when the activity starts.
 */
public final class ResourceLoader {

	/** Asset path of the workbook a new document starts from; the activity sets it at start. */
	public static String defaultWorkbookPath = "dev/default/default.xls";

	/** The language entry the activity picks at start from the application's language. */
	public static Object languageTag;

	/** Locale settings the number formatter is asked for. */
	public static Object localeSettings;

	/** Defaults (sheet size and such) that formulas and new books are built with. */
	public static BookDefaults defaults;

	/** Asset path of the default stylesheet, beside the default theme. */
	public static final String DEFAULT_STYLE = "dev/default/styles.xml";

	private static ResourceLoader instance;

	private Context context;

	public static synchronized ResourceLoader getInstance() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	/** Attaches the activity whose assets later streams are read from. */
	public final void attach(Context activity) {
		context = activity;
	}

	/** The manager of the open workbooks. */
	public final BookManager getBookManager() {
		return BookManager.getInstance();
	}

	/** Opens an asset of the application; null while no activity is attached. */
	public final InputStream openStream(String path) throws IOException {
		Context current = context;
		if (current == null) {
			return null;
		}
		return current.getAssets().open(path);
	}

	/** Lets go of the activity; the next getInstance starts a fresh host. */
	public final void shutdown() {
		context = null;
		synchronized (ResourceLoader.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}

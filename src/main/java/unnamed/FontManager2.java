/*
 * Global holder of the process-wide font collection. initialize rebuilds the font list through
 * FontListManager once. reinitialize forces that rebuild and then calls loadConfig, which replaces
 * the collection with one filled from the list. If nothing was loaded, getFontCollection creates a
 * serif-only collection on first use.
 */
package unnamed;

public final class FontManager2 {
	private static final String TAG = null;

	private static FontCollection fontCollection;

	private static boolean initialized;

	static {
		FontManager2.initialized = false;
	}

	public static void initialize(final String[] array, final String s) {
        final boolean b;
        // The flag turns repeated calls into no-ops until reinitialize clears it.
        if (!FontManager2.initialized)
        {
            final FontCollection fontCollection = FontManager2.fontCollection;
            FontListManager.rebuildFontList(array, s);
            b = true;
            FontManager2.initialized = b;
        }
	}

	public static void reinitialize(final String[] array, final String s) {
		final String tag = FontManager2.TAG;
		FontManager2.initialized = false;
		initialize(array, s);
		loadConfig(s);
	}

	public static boolean loadConfig(final String s) {
        final DefaultFontCollection fontCollection = new DefaultFontCollection();
        final boolean fontListXml = FontListManager.loadFontList(s, fontCollection);
        // The new collection replaces the old one even when loading reports failure.
        FontManager2.fontCollection = fontCollection;
        return fontListXml;
	}

	public static FontCollection getFontCollection() {
        if (FontManager2.fontCollection == null) {
            FontManager2.fontCollection = new DefaultFontCollection();
        }
        return FontManager2.fontCollection;
	}

    public static String[] getFamilyNames()
    {
        // Reads the field directly rather than through getFontCollection, so it is null until
        // loadConfig or getFontCollection has run.
        return FontListManager.listCustomFamilies(fontCollection);
    }

    public static String[] getFallbackNames()
    {
        return FontListManager.listStandardFamilies(fontCollection);
    }
}

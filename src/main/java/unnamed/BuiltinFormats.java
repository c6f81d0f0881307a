/*
 * Loads the table of 59 built-in format codes for a locale into one shared static array, and
 * getBuiltinFormats returns that same array rather than a copy. loadLocale must run before the
 * array is read, because until then every slot is null. A reload happens only when the requested
 * locale differs from the last one loaded.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;

import java.util.List;

public class BuiltinFormats {

	private static final String[] builtinFormats = new String[59];
	private static short loadedLocaleId = 0;
	
	public static void loadLocale(short localeId) {
		assert localeId != 0;
		
		if (loadedLocaleId == 0 || loadedLocaleId != localeId) {
			String builtinString = HexUtil.shortToHex(localeId, "builtinfmt_");
			
			// The lookup falls back twice: first to the id that LocaleManager maps to a supported
			// locale, then to id 1033.
			LocaleResource res = ResourceLoader.load(builtinString);
			if (res == null) {
				short fallbackId = LocaleManager.mapSupportedLocale(localeId);
				builtinString = HexUtil.shortToHex(fallbackId, "builtinfmt_");
				res = ResourceLoader.load(builtinString);
				if (res == null) {
					builtinString = HexUtil.shortToHex((short)1033, "builtinfmt_");
					res = ResourceLoader.load(builtinString);
				}
				assert res != null;
			}
			
			List<String> stringArray = res.getStringArray("builtin-formats");
			assert stringArray.size() == builtinFormats.length;
			stringArray.toArray(builtinFormats);
			// The requested id is recorded, not the fallback id, so a repeat call with the same id
			// skips the reload.
			loadedLocaleId = localeId;
		}
	}
	
	
	public static String[] getBuiltinFormats() {
		return builtinFormats;
	}
}

/*
 * Keeps the process-wide number format locale in static state. setLocale loads a locale's format
 * symbols and color names once per change. resolveLocale turns 0 into the current locale, and
 * mapSupportedLocale narrows any locale id to one listed in its table. The current locale starts
 * as 0, so resolveLocale(0) gives 0 until the first successful setLocale.
 */
package unnamed;

import java.util.HashMap;

public class LocaleManager {

    /**
     * Stays 0 until the first successful setLocale; 0 is also the value resolveLocale reads as
     * "use the current locale".
     */
    private static short currentLocale;
    private static HashMap<Short, Short> localeMap;

    /**
     * One shared object; setLocale swaps its resource field instead of replacing it, so holders of
     * this reference see each new locale.
     */
    public static final FormatSymbols symbols = new FormatSymbols();

    /**
     * Returns true only when the id differs from the current one and its data was loaded;
     * repeating the same id reloads nothing and returns false.
     */
    public static boolean setLocale(short lcid) {
        // 0 is reserved by resolveLocale to mean the current locale, so it can never become the
        // current locale itself.
        assert lcid != 0;
        if (currentLocale != lcid) {
            symbols.resource = LocaleCache.get(lcid);

            // The color names come from the resource just loaded, so this call must follow the
            // assignment above.
            ColorNames.setOptions(
                    symbols.resource.entries[FormatTokenType.COLOR_NAME]);
            // Set last, so if loading throws, the old locale stays current and a later call with
            // the same id tries again.
            currentLocale = lcid;
            return true;
        }
        return false;
    }

    public static short resolveLocale(short lcid) {
        // With 0x0411 current, resolveLocale(0) gives 0x0411, while resolveLocale(0x0407) gives
        // 0x0407 unchanged.
        return (lcid == 0 ? currentLocale : lcid);
    }

    public static short mapSupportedLocale(short lcid) {

        // Built on the first call and kept for the life of the process.
        if (localeMap == null) {
            localeMap = new HashMap();
            localeMap.put(FormatSettings.toKey((short)0x0419), (short)0x0419);
            localeMap.put(FormatSettings.toKey((short)0x0c0a), (short)0x0c0a);
            localeMap.put(FormatSettings.toKey((short)0x0401), (short)0x0401);
            localeMap.put(FormatSettings.toKey((short)0x0422), (short)0x0422);
            localeMap.put(FormatSettings.toKey((short)0x0427), (short)0x0427);
            localeMap.put(FormatSettings.toKey((short)0x0402), (short)0x0402);
            localeMap.put(FormatSettings.toKey((short)0x0403), (short)0x0403);
            localeMap.put(FormatSettings.toKey((short)0x0804), (short)0x0804);
            localeMap.put(FormatSettings.toKey((short)0x0405), (short)0x0405);
            localeMap.put(FormatSettings.toKey((short)0x0406), (short)0x0406);
            localeMap.put(FormatSettings.toKey((short)0x0407), (short)0x0407);
            localeMap.put(FormatSettings.toKey((short)0x0408), (short)0x0408);
            localeMap.put(FormatSettings.toKey((short)0x0409), (short)0x0409);
            localeMap.put(FormatSettings.toKey((short)0x040a), (short)0x040a);
            localeMap.put(FormatSettings.toKey((short)0x040b), (short)0x040b);
            localeMap.put(FormatSettings.toKey((short)0x040c), (short)0x040c);
            localeMap.put(FormatSettings.toKey((short)0x040d), (short)0x040d);
            localeMap.put(FormatSettings.toKey((short)0x040d), (short)0x040d); // HEB
            localeMap.put(FormatSettings.toKey((short)0x0410), (short)0x0410);
            localeMap.put(FormatSettings.toKey((short)0x0411), (short)0x0411);
            localeMap.put(FormatSettings.toKey((short)0x0412), (short)0x0412);
            localeMap.put(FormatSettings.toKey((short)0x0413), (short)0x0413);
            localeMap.put(FormatSettings.toKey((short)0x0414), (short)0x0414);
            localeMap.put(FormatSettings.toKey((short)0x0415), (short)0x0415);
            localeMap.put(FormatSettings.toKey((short)0x0416), (short)0x0416);
            localeMap.put(FormatSettings.toKey((short)0x0417), (short)0x0417);
            localeMap.put(FormatSettings.toKey((short)0x0418), (short)0x0418);
            localeMap.put(FormatSettings.toKey((short)0x0419), (short)0x0419);
            localeMap.put(FormatSettings.toKey((short)0x041a), (short)0x041a);
            localeMap.put(FormatSettings.toKey((short)0x041b), (short)0x041b);
            localeMap.put(FormatSettings.toKey((short)0x041d), (short)0x041d);
            localeMap.put(FormatSettings.toKey((short)0x041e), (short)0x041e);
            localeMap.put(FormatSettings.toKey((short)0x041f), (short)0x041f);
            localeMap.put(FormatSettings.toKey((short)0x0421), (short)0x0421);
            localeMap.put(FormatSettings.toKey((short)0x0422), (short)0x0422);
            localeMap.put(FormatSettings.toKey((short)0x0424), (short)0x0424);
            localeMap.put(FormatSettings.toKey((short)0x0425), (short)0x0425);
            localeMap.put(FormatSettings.toKey((short)0x0426), (short)0x0426);
            localeMap.put(FormatSettings.toKey((short)0x0427), (short)0x0427);
            localeMap.put(FormatSettings.toKey((short)0x0429), (short)0x0429);
            localeMap.put(FormatSettings.toKey((short)0x042a), (short)0x042a);
            localeMap.put(FormatSettings.toKey((short)0x042f), (short)0x042f);
            localeMap.put(FormatSettings.toKey((short)0x0439), (short)0x0439);
            localeMap.put(FormatSettings.toKey((short)0x043e), (short)0x043e);
        }

        // Both the stored ids and the asked id go through FormatSettings.toKey, so an id sharing a
        // key with a listed id maps to the listed id.
        Short resolvedLcid = localeMap.get(FormatSettings.toKey(lcid));
        if (resolvedLcid != null) {
            lcid = resolvedLcid.shortValue();
        }
        else {
            // Any id whose key is not in the table gets 0x0409.
            lcid = (short)0x0409;
        }

        return lcid;
    }

    public static short currentLocale() {
        return currentLocale;
    }
}

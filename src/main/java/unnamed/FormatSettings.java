package unnamed;

import java.util.HashMap;
import java.util.Locale;

/**
 * Locale ids (Windows LCIDs) for number and date formats: the id of the device's locale, which is
 * also the default format locale, and the parts of an id.
 */
public final class FormatSettings {

    private static final HashMap<String, Short> lcidByTag = new HashMap<String, Short>();

    static {
        String[] tags = {
            "ar", "bg", "ca", "zh_TW", "cs", "da", "de", "el", "en", "es", "fi", "fr", "he", "iw",
            "hu", "it", "ja", "ko", "nl", "nb", "no", "pl", "pt", "rm", "ro", "ru", "hr", "sk",
            "sv", "th", "tr", "id", "in", "uk", "sl", "et", "lv", "lt", "fa", "vi", "mk", "hi",
            "ms", "zh", "zh_CN", "pt_PT", "es_ES", "en_GB",
        };
        int[] ids = {
            0x0401, 0x0402, 0x0403, 0x0404, 0x0405, 0x0406, 0x0407, 0x0408, 0x0409, 0x040a, 0x040b, 0x040c, 0x040d, 0x040d,
            0x040e, 0x0410, 0x0411, 0x0412, 0x0413, 0x0414, 0x0414, 0x0415, 0x0416, 0x0417, 0x0418, 0x0419, 0x041a, 0x041b,
            0x041d, 0x041e, 0x041f, 0x0421, 0x0421, 0x0422, 0x0424, 0x0425, 0x0426, 0x0427, 0x0429, 0x042a, 0x042f, 0x0439,
            0x043e, 0x0804, 0x0804, 0x0816, 0x0c0a, 0x0809,
        };
        for (int i = 0; i < tags.length; i++) {
            lcidByTag.put(tags[i], (short) ids[i]);
        }
    }

    /** The key a locale table is filled and searched with. */
    public static Short toKey(short lcid) {
        return Short.valueOf(lcid);
    }

    /** The primary language of an id: its low ten bits, so 0x0c0a and 0x040a give the same code. */
    public static int getCode(short lcid) {
        return lcid & 0x3ff;
    }

    /**
     * The id of the device's locale: language and country first, then the language alone, and
     * 0x0409 (English, United States) for a language not in the table.
     */
    public static short currentLocaleId() {
        return toLocaleId(Locale.getDefault());
    }

    public static short toLocaleId(Locale locale) {
        Short id = lcidByTag.get(locale.getLanguage() + "_" + locale.getCountry());
        if (id == null) {
            id = lcidByTag.get(locale.getLanguage());
        }
        return id == null ? (short) 0x0409 : id.shortValue();
    }

    /** The locale a formatter takes when none is given (0). */
    public static short getDefaultFormat() {
        return currentLocaleId();
    }
}

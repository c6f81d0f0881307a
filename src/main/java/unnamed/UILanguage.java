/*
 * Enumerates the interface languages LanguageUtil can report, plus an unknown value, and names a
 * few of them by role through static aliases.
 */
package unnamed;

public enum UILanguage
{
    /**
     * First constant, ordinal 0; getUiLanguage never returns it and languageTags has no entry for
     * it.
     */
    UILanguage_unknown,
    UILanguage_english,
    UILanguage_chinese,
    UILanguage_japan,
    UILanguage_taiwan,
    UILanguage_hongkong,
    UILanguage_germany,
    UILanguage_french,
    UILanguage_russian,
    UILanguage_swedish,
    UILanguage_PT_BR,
    UILanguage_PT_EU,     
    UILanguage_korean,
    UILanguage_spanish_eu,
    UILanguage_spanish,
    UILanguage_italian,
    UILanguage_Serbian,
    UILanguage_Bosnian,
    UILanguage_Macedonian,
    UILanguage_Bulgarian,
    UILanguage_Ukrainian,
    UILanguage_Greek,
    UILanguage_Norwegian,
    UILanguage_Danish,
    UILanguage_Czech,
    UILanguage_Hungarian,
    UILanguage_Slovak,
    UILanguage_Polish,
    UILanguage_Romanian,
    UILanguage_Finnish,
    UILanguage_Estonian,
    UILanguage_Latvian,
    UILanguage_Lithuanian,
    UILanguage_Slovenian,
    UILanguage_Croatian,
    UILanguage_Turkish,
    UILanguage_Vietnamese,
    UILanguage_Indonesia,
    UILanguage_Dutch,
    UILanguage_Malay,
    UILanguage_Thai,
    UILanguage_Hindi,
    UILanguage_Arabic,
    UILanguage_Farsi,
    UILanguage_Hebrew;

    /** The right-to-left languages, and the one whose longer labels need wider buttons. */
    public static final UILanguage RIGHT_TO_LEFT = UILanguage_Arabic;
    /**
     * These fields are aliases, not extra constants: values() still lists 45 entries, and
     * RIGHT_TO_LEFT_ALT == UILanguage_Hebrew holds.
     */
    public static final UILanguage RIGHT_TO_LEFT_ALT = UILanguage_Hebrew;
    public static final UILanguage LONG_TEXT = UILanguage_russian;
    /** The language whose messages put a quoted name before the text. */
    public static final UILanguage NAME_BEFORE_TEXT = UILanguage_japan;
}

/*
 * Reads one tag per interface language from LanguageUtil.languageTags, each under its own
 * UILanguage key, and keeps it in a constant that callers read statically. The constants are
 * filled once, in declaration order, when the class is first initialised. After that they never
 * change, so LanguageUtil.languageTags has to be filled before any code first touches this class.
 * No instance is ever made.
 */
package unnamed;

/**
 * The spreadsheet's entry for each interface language, one field a language, declared in the order
 * of the languages' English names. The activity picks one at start into ResourceLoader.languageTag; an
 * entry is the language's tag (as LanguageUtil gives it to ServerConfig.locale).
 */
public final class SheetLanguageTags {
	/**
	 * Each constant takes the value that languageTags holds for its key at class initialisation; a
	 * tag added or changed there later is not seen here. A key added to UILanguage needs its own
	 * constant here before the activity can offer it.
	 */
	public static final String ARABIC = LanguageUtil.languageTags.get(UILanguage.UILanguage_Arabic);
	public static final String BOSNIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Bosnian);
	public static final String BULGARIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Bulgarian);
	/**
	 * The three Chinese entries each read a separate UILanguage key, so swapping one constant for
	 * another gives that other key's tag, not a shared one.
	 */
	public static final String CHINESE_HONG_KONG = LanguageUtil.languageTags.get(UILanguage.UILanguage_hongkong);
	public static final String CHINESE_SIMPLIFIED = LanguageUtil.languageTags.get(UILanguage.UILanguage_chinese);
	public static final String CHINESE_TAIWAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_taiwan);
	public static final String CROATIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Croatian);
	public static final String CZECH = LanguageUtil.languageTags.get(UILanguage.UILanguage_Czech);
	public static final String DANISH = LanguageUtil.languageTags.get(UILanguage.UILanguage_Danish);
	public static final String DUTCH = LanguageUtil.languageTags.get(UILanguage.UILanguage_Dutch);
	public static final String ENGLISH = LanguageUtil.languageTags.get(UILanguage.UILanguage_english);
	public static final String ESTONIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Estonian);
	public static final String FARSI = LanguageUtil.languageTags.get(UILanguage.UILanguage_Farsi);
	public static final String FINNISH = LanguageUtil.languageTags.get(UILanguage.UILanguage_Finnish);
	public static final String FRENCH = LanguageUtil.languageTags.get(UILanguage.UILanguage_french);
	public static final String GERMAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_germany);
	public static final String GREEK = LanguageUtil.languageTags.get(UILanguage.UILanguage_Greek);
	public static final String HINDI = LanguageUtil.languageTags.get(UILanguage.UILanguage_Hindi);
	public static final String HUNGARIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Hungarian);
	public static final String INDONESIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Indonesia);
	public static final String ITALIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_italian);
	public static final String JAPANESE = LanguageUtil.languageTags.get(UILanguage.UILanguage_japan);
	public static final String KOREAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_korean);
	public static final String LATVIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Latvian);
	public static final String LITHUANIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Lithuanian);
	public static final String MACEDONIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Macedonian);
	public static final String MALAY = LanguageUtil.languageTags.get(UILanguage.UILanguage_Malay);
	public static final String NORWEGIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Norwegian);
	public static final String POLISH = LanguageUtil.languageTags.get(UILanguage.UILanguage_Polish);
	/**
	 * These two Portuguese entries keep their own keys too, one read with UILanguage_PT_EU and one
	 * with UILanguage_PT_BR; they are listed with Portugal before Brazil rather than strictly by
	 * name.
	 */
	public static final String PORTUGUESE_PORTUGAL = LanguageUtil.languageTags.get(UILanguage.UILanguage_PT_EU);
	public static final String PORTUGUESE_BRAZIL = LanguageUtil.languageTags.get(UILanguage.UILanguage_PT_BR);
	public static final String ROMANIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Romanian);
	public static final String RUSSIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_russian);
	public static final String SERBIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Serbian);
	public static final String SLOVAK = LanguageUtil.languageTags.get(UILanguage.UILanguage_Slovak);
	public static final String SLOVENIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Slovenian);
	/**
	 * SPANISH and SPANISH_SPAIN are read with UILanguage_spanish and UILanguage_spanish_eu
	 * respectively, so the two can hold different tags.
	 */
	public static final String SPANISH = LanguageUtil.languageTags.get(UILanguage.UILanguage_spanish);
	public static final String SPANISH_SPAIN = LanguageUtil.languageTags.get(UILanguage.UILanguage_spanish_eu);
	public static final String SWEDISH = LanguageUtil.languageTags.get(UILanguage.UILanguage_swedish);
	public static final String THAI = LanguageUtil.languageTags.get(UILanguage.UILanguage_Thai);
	public static final String TURKISH = LanguageUtil.languageTags.get(UILanguage.UILanguage_Turkish);
	public static final String UKRAINIAN = LanguageUtil.languageTags.get(UILanguage.UILanguage_Ukrainian);
	public static final String VIETNAMESE = LanguageUtil.languageTags.get(UILanguage.UILanguage_Vietnamese);

	/**
	 * Private and empty so that no instance is made; every use goes through the static constants.
	 */
	private SheetLanguageTags() {
	}
}

package unnamed;

/**
 * The spreadsheet's entry for each interface language, one field a language, declared in the order
 * of the languages' English names. The activity picks one at start into ResourceLoader.eUv; an
 * entry is the language's tag (as LanguageUtil gives it to ServerConfig.locale).
 */
public final class fyj {
	public static final String hYw = LanguageUtil.languageTags.get(UILanguage.UILanguage_Arabic);
	public static final String hYO = LanguageUtil.languageTags.get(UILanguage.UILanguage_Bosnian);
	public static final String hYQ = LanguageUtil.languageTags.get(UILanguage.UILanguage_Bulgarian);
	public static final String hYV = LanguageUtil.languageTags.get(UILanguage.UILanguage_hongkong);
	public static final String hYX = LanguageUtil.languageTags.get(UILanguage.UILanguage_chinese);
	public static final String hYZ = LanguageUtil.languageTags.get(UILanguage.UILanguage_taiwan);
	public static final String hZb = LanguageUtil.languageTags.get(UILanguage.UILanguage_Croatian);
	public static final String hZd = LanguageUtil.languageTags.get(UILanguage.UILanguage_Czech);
	public static final String hZe = LanguageUtil.languageTags.get(UILanguage.UILanguage_Danish);
	public static final String hZh = LanguageUtil.languageTags.get(UILanguage.UILanguage_Dutch);
	public static final String hZk = LanguageUtil.languageTags.get(UILanguage.UILanguage_english);
	public static final String hZD = LanguageUtil.languageTags.get(UILanguage.UILanguage_Estonian);
	public static final String hZF = LanguageUtil.languageTags.get(UILanguage.UILanguage_Farsi);
	public static final String hZH = LanguageUtil.languageTags.get(UILanguage.UILanguage_Finnish);
	public static final String hZI = LanguageUtil.languageTags.get(UILanguage.UILanguage_french);
	public static final String iae = LanguageUtil.languageTags.get(UILanguage.UILanguage_germany);
	public static final String iaj = LanguageUtil.languageTags.get(UILanguage.UILanguage_Greek);
	public static final String iap = LanguageUtil.languageTags.get(UILanguage.UILanguage_Hindi);
	public static final String iaq = LanguageUtil.languageTags.get(UILanguage.UILanguage_Hungarian);
	public static final String iau = LanguageUtil.languageTags.get(UILanguage.UILanguage_Indonesia);
	public static final String iax = LanguageUtil.languageTags.get(UILanguage.UILanguage_italian);
	public static final String iaz = LanguageUtil.languageTags.get(UILanguage.UILanguage_japan);
	public static final String iaL = LanguageUtil.languageTags.get(UILanguage.UILanguage_korean);
	public static final String iaP = LanguageUtil.languageTags.get(UILanguage.UILanguage_Latvian);
	public static final String iaQ = LanguageUtil.languageTags.get(UILanguage.UILanguage_Lithuanian);
	public static final String iaT = LanguageUtil.languageTags.get(UILanguage.UILanguage_Macedonian);
	public static final String iaU = LanguageUtil.languageTags.get(UILanguage.UILanguage_Malay);
	public static final String ibi = LanguageUtil.languageTags.get(UILanguage.UILanguage_Norwegian);
	public static final String ibq = LanguageUtil.languageTags.get(UILanguage.UILanguage_Polish);
	public static final String ibr = LanguageUtil.languageTags.get(UILanguage.UILanguage_PT_EU);
	public static final String ibs = LanguageUtil.languageTags.get(UILanguage.UILanguage_PT_BR);
	public static final String ibz = LanguageUtil.languageTags.get(UILanguage.UILanguage_Romanian);
	public static final String ibB = LanguageUtil.languageTags.get(UILanguage.UILanguage_russian);
	public static final String ibQ = LanguageUtil.languageTags.get(UILanguage.UILanguage_Serbian);
	public static final String ica = LanguageUtil.languageTags.get(UILanguage.UILanguage_Slovak);
	public static final String icb = LanguageUtil.languageTags.get(UILanguage.UILanguage_Slovenian);
	public static final String icr = LanguageUtil.languageTags.get(UILanguage.UILanguage_spanish);
	public static final String icB = LanguageUtil.languageTags.get(UILanguage.UILanguage_spanish_eu);
	public static final String icD = LanguageUtil.languageTags.get(UILanguage.UILanguage_swedish);
	public static final String icM = LanguageUtil.languageTags.get(UILanguage.UILanguage_Thai);
	public static final String icU = LanguageUtil.languageTags.get(UILanguage.UILanguage_Turkish);
	public static final String icX = LanguageUtil.languageTags.get(UILanguage.UILanguage_Ukrainian);
	public static final String ide = LanguageUtil.languageTags.get(UILanguage.UILanguage_Vietnamese);

	private fyj() {
	}
}

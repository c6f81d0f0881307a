/*
 * Turns the stored app-language setting into a UILanguage, and maps each UILanguage to a locale
 * tag string. getUiLanguage reads the value under "public_app_language" through AppEnvironment's
 * loader. It compares that value against a fixed list of numeric code strings and takes the single
 * match, or English when nothing matches. languageTags then gives the tag for that language, which
 * ServerConfig stores as its locale.
 */
package unnamed;

import java.util.HashMap;

public final class LanguageUtil
{
    /**
     * Nothing is cached: each call reads the setting again, which is what lets
     * ServerConfig.refreshUiLanguage pick up a changed value.
     */
    public static UILanguage getUiLanguage()
    {
        // Fallback for a null, empty or unlisted value; every branch assigns some other constant,
        // so this method never returns UILanguage_unknown.
        UILanguage language = UILanguage.UILanguage_english;
        String publicLanguage = AppEnvironment.getLoaderW().getString("public_app_language");
        // Calling equals on the literal keeps a null setting from throwing. Codes match only as
        // exact strings, so "2052" gives UILanguage_chinese but "2052 " or "02052" falls through
        // to English.
        if ("2052".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_chinese;
        }
        else if ("1033".equals(publicLanguage))
        {
            // Gives the same value as the fallback, so callers cannot tell an explicit "1033" from
            // an unknown code.
            language = UILanguage.UILanguage_english;
        }
        else if ("3076".equals(publicLanguage))
        {
            // "3076" and "1028" give the two Chinese variants besides UILanguage_chinese, each
            // with its own tag in languageTags.
            language = UILanguage.UILanguage_hongkong;
        }
        else if ("1028".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_taiwan;
        }
        else if ("1041".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_japan;
        }
        else if ("1031".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_germany;
        }
        else if ("1036".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_french;
        }
        else if ("1049".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_russian;
        }
        else if ("1053".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_swedish;
        }
        else if ("1046".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_PT_BR;
        }
        else if ("2070".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_PT_EU;
        }
        else if ("1042".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_korean;
        }
        else if ("3082".equals(publicLanguage))
        {
            // "3082" and "2058" give two distinct Spanish constants, tagged "es-ES" and "es"
            // below.
            language = UILanguage.UILanguage_spanish_eu;
        }
        else if ("2058".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_spanish;
        }
        else if ("1040".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_italian;
        }
        else if ("2074".equals(publicLanguage))
        {
            // "2074", "5146" and "1071" each get their own constant and a language-only tag below.
            language = UILanguage.UILanguage_Serbian;
        }
        else if ("5146".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Bosnian;
        }
        else if ("1071".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Macedonian;
        }
        else if ("1026".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Bulgarian;
        }
        else if ("1058".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Ukrainian;
        }
        else if ("1032".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Greek;
        }
        else if ("1044".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Norwegian;
        }
        else if ("1030".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Danish;
        }
        else if ("1029".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Czech;
        }
        else if ("1038".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Hungarian;
        }
        else if ("1051".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Slovak;
        }
        else if ("1045".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Polish;
        }
        else if ("1048".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Romanian;
        }
        else if ("1035".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Finnish;
        }
        else if ("1061".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Estonian;
        }
        else if ("1062".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Latvian;
        }
        else if ("1063".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Lithuanian;
        }
        else if ("1060".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Slovenian;
        }
        else if ("1050".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Croatian;
        }
        else if ("1055".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Turkish;
        }
        else if ("1066".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Vietnamese;
        }
        else if ("1057".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Indonesia;
        }
        else if ("1043".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Dutch;
        }
        else if ("1086".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Malay;
        }
        else if ("1054".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Thai;
        }
        else if ("1081".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Hindi;
        }
        else if ("1025".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Arabic;
        }
        else if ("1065".equals(publicLanguage))
        {
            language = UILanguage.UILanguage_Farsi;
        }
        else if ("1037".equals(publicLanguage))
        {
            // Each code string appears in exactly one branch, so the order of the branches does
            // not change the result.
            language = UILanguage.UILanguage_Hebrew;
        }
        
        // Adding a language takes a constant in UILanguage, a branch here and an entry in
        // languageTags; without the entry, ServerConfig.locale comes out null for it.
        return language;
    }
    
    /**
     * An anonymous HashMap subclass whose instance initializer fills the table when LanguageUtil
     * is loaded. It has 44 entries, one for each UILanguage constant except UILanguage_unknown, so
     * get returns null only for that value or for null.
     */
    static final HashMap<UILanguage, String> languageTags = new HashMap<UILanguage, String>()
    {
        // HashMap is Serializable, so this anonymous subclass is a serializable class of its own
        // and declares its own serialVersionUID.
        private static final long serialVersionUID = 8885696720528563633L;

        {
            // Tags mix language-only forms such as "de" with language-region forms such as
            // "en-US". They are passed on exactly as written.
            put(UILanguage.UILanguage_english, "en-US");
            put(UILanguage.UILanguage_chinese, "zh-CN");
            put(UILanguage.UILanguage_japan, "ja-JP");
            put(UILanguage.UILanguage_taiwan, "zh-TW");
            put(UILanguage.UILanguage_hongkong, "zh-HK");
            put(UILanguage.UILanguage_germany, "de");
            put(UILanguage.UILanguage_french, "fr");
            put(UILanguage.UILanguage_russian, "ru-RU");
            put(UILanguage.UILanguage_swedish, "sv-SE");
            put(UILanguage.UILanguage_PT_BR, "pt-BR");
            put(UILanguage.UILanguage_PT_EU, "pt-PT");
            put(UILanguage.UILanguage_korean, "ko");
            put(UILanguage.UILanguage_spanish_eu, "es-ES");
            put(UILanguage.UILanguage_spanish, "es");
            put(UILanguage.UILanguage_italian, "it");
            put(UILanguage.UILanguage_Serbian, "sr");
            put(UILanguage.UILanguage_Bosnian, "bs");
            put(UILanguage.UILanguage_Macedonian, "mk");
            put(UILanguage.UILanguage_Bulgarian, "bg-BG");
            put(UILanguage.UILanguage_Ukrainian, "uk-UA");
            put(UILanguage.UILanguage_Greek, "el-GR");
            put(UILanguage.UILanguage_Norwegian, "nb-NO");
            put(UILanguage.UILanguage_Danish, "da-DK");
            put(UILanguage.UILanguage_Czech, "cs-CZ");
            put(UILanguage.UILanguage_Hungarian, "hu-HU");
            put(UILanguage.UILanguage_Slovak, "sk-SK");
            put(UILanguage.UILanguage_Polish, "pl-PL");
            put(UILanguage.UILanguage_Romanian, "ro-RO");
            put(UILanguage.UILanguage_Finnish, "fi-FI");
            put(UILanguage.UILanguage_Estonian, "et-EE");
            put(UILanguage.UILanguage_Latvian, "lv-LV");
            put(UILanguage.UILanguage_Lithuanian, "lt-LT");
            put(UILanguage.UILanguage_Slovenian, "sl-SI");
            put(UILanguage.UILanguage_Croatian, "hr-HR");
            put(UILanguage.UILanguage_Turkish, "tr-TR");
            put(UILanguage.UILanguage_Vietnamese, "vi-VN");
            put(UILanguage.UILanguage_Indonesia, "in-ID");
            put(UILanguage.UILanguage_Dutch, "nl");
            put(UILanguage.UILanguage_Malay, "ms-MY");
            put(UILanguage.UILanguage_Thai, "th-TH");
            put(UILanguage.UILanguage_Hindi, "hi-IN");
            put(UILanguage.UILanguage_Arabic, "ar");
            put(UILanguage.UILanguage_Farsi, "fa-IR");
            // Hebrew maps to "iw" and Indonesian to "in-ID", so whoever reads ServerConfig.locale
            // receives those exact strings.
            put(UILanguage.UILanguage_Hebrew, "iw");
        }
    };
}

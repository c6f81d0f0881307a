package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Windows language ids (LCIDs) as the language tags of Open XML text (en-US). */
public final class LanguageCodes {
	private static final Map<Integer, String> TAGS = new HashMap<Integer, String>();

	static {
		final Object[] table = { 0x0401, "ar-SA", 0x0402, "bg-BG", 0x0403, "ca-ES", 0x0404, "zh-TW", 0x0405, "cs-CZ",
				0x0406, "da-DK", 0x0407, "de-DE", 0x0408, "el-GR", 0x0409, "en-US", 0x040A, "es-ES", 0x040B, "fi-FI",
				0x040C, "fr-FR", 0x040D, "he-IL", 0x040E, "hu-HU", 0x0410, "it-IT", 0x0411, "ja-JP", 0x0412, "ko-KR",
				0x0413, "nl-NL", 0x0414, "nb-NO", 0x0415, "pl-PL", 0x0416, "pt-BR", 0x0418, "ro-RO", 0x0419, "ru-RU",
				0x041A, "hr-HR", 0x041B, "sk-SK", 0x041D, "sv-SE", 0x041E, "th-TH", 0x041F, "tr-TR", 0x0421, "id-ID",
				0x0422, "uk-UA", 0x0424, "sl-SI", 0x042A, "vi-VN", 0x0804, "zh-CN", 0x0807, "de-CH", 0x0809, "en-GB",
				0x080A, "es-MX", 0x080C, "fr-BE", 0x0816, "pt-PT", 0x0C04, "zh-HK", 0x0C09, "en-AU", 0x0C0C, "fr-CA",
				0x1004, "zh-SG", 0x1009, "en-CA" };
		for (int i = 0; i < table.length; i += 2)
			TAGS.put((Integer) table[i], (String) table[i + 1]);
	}

	private LanguageCodes() {
	}

	/** The tag of the language id, or null for an id the table does not hold. */
	public static String toTag(final short id) {
		return TAGS.get(id & 0xFFFF);
	}
}

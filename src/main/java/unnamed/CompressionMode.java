package unnamed;

/**
 * This is a simple type which controls the asian typography compression
 * mode inside the document.
 */
public final class CompressionMode extends EnumValue {
	/**
	 * Codes 1 to 3 rise with the amount of compression. "doNotCompress" is an explicit value with
	 * code 1.
	 */
	public static final class CompressionModeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new CompressionModeValue[] {
				// Do not compress punctuation.
				new CompressionModeValue("doNotCompress", 1),
				// Compress punctuation.
				new CompressionModeValue("compressPunctuation", 2),
				// Compress punctuation and Japanese Kana characters
				new CompressionModeValue("compressPunctuationAndJapaneseKana", 3)
		});

		private CompressionModeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Parses the attribute against the three mode names.
	 */
	public CompressionMode(XmlAttribute attr) {
		super(attr, CompressionModeValue.VALUES);
	}
}

/*
 * Turns an attribute that names a punctuation character into one of five values through the lookup
 * table passed to EnumValue.
 */
package unnamed;

/**
 * Punctuation characters: hyphen, period, colon, em dash and en dash.
 */
public final class PunctuationKind extends EnumValue {
	public static final class PunctuationKindValue extends StringEnum {
		/**
		 * Codes follow the list order from 1, so "colon" maps to 3 and "enDash" to 5.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new PunctuationKindValue[] {
				new PunctuationKindValue("hyphen", 1),
				new PunctuationKindValue("period", 2),
				new PunctuationKindValue("colon", 3),
				new PunctuationKindValue("emDash", 4),
				new PunctuationKindValue("enDash", 5)
		});

		private PunctuationKindValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public PunctuationKind(XmlAttribute attr) {
		super(attr, PunctuationKindValue.VALUES);
	}
}

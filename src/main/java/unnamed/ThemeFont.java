package unnamed;

/**
 * The theme font a run's font names, in the order ThemeFontScheme numbers its slots: major then minor, each East Asian, complex script, ASCII and high ANSI.
 */
public final class ThemeFont extends EnumValue {
	/**
	 * Codes run 1 to 8 in table order.
	 */
	public static final class ThemeFontValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ThemeFontValue[] {
				new ThemeFontValue("majorEastAsia", 1),
				new ThemeFontValue("majorBidi", 2),
				new ThemeFontValue("majorAscii", 3),
				new ThemeFontValue("majorHAnsi", 4),
				new ThemeFontValue("minorEastAsia", 5),
				new ThemeFontValue("minorBidi", 6),
				new ThemeFontValue("minorAscii", 7),
				new ThemeFontValue("minorHAnsi", 8)
		});

		private ThemeFontValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public ThemeFont(XmlAttribute attr) {
		super(attr, ThemeFontValue.VALUES);
	}
}

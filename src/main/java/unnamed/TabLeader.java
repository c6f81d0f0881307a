package unnamed;

/**
 * The character that fills the space before a tab stop.
 */
public final class TabLeader extends EnumValue {
	/**
	 * Codes run 1 to 6 in table order.
	 */
	public static final class Value extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new Value[] {
				new Value("none", 1),
				new Value("dot", 2),
				new Value("hyphen", 3),
				new Value("underscore", 4),
				new Value("heavy", 5),
				new Value("middleDot", 6)
		});

		private Value(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TabLeader(XmlAttribute attr) {
		super(attr, Value.VALUES);
	}
}

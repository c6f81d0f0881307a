/*
 * Wraps a tab stop attribute so its text is matched against a fixed table of nine values.
 */
package unnamed;

/**
 * The kind of a tab stop.
 */
public final class TabJustification extends EnumValue {
	/**
	 * Codes run 1 to 9 in table order.
	 */
	public static final class Value extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new Value[] {
				new Value("clear", 1),
				new Value("start", 2),
				new Value("center", 3),
				new Value("end", 4),
				new Value("decimal", 5),
				new Value("bar", 6),
				new Value("num", 7),
				new Value("left", 8),
				new Value("right", 9)
		});

		private Value(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Callers such as TabElement read the matched value back through getEnum.
	 */
	public TabJustification(XmlAttribute attr) {
		super(attr, Value.VALUES);
	}
}

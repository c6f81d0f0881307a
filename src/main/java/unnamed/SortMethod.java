package unnamed;

/**
 * How the styles pane sorts the styles it lists.
 */
public final class SortMethod extends EnumValue {
	/**
	 * Codes run 1 to 7 in table order.
	 */
	public static final class Value extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new Value[] {
				new Value("name", 1),
				new Value("priority", 2),
				new Value("default", 3),
				new Value("font", 4),
				new Value("basedOn", 5),
				new Value("type", 6),
				new Value("none", 7)
		});

		private Value(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public SortMethod(XmlAttribute attr) {
		super(attr, Value.VALUES);
	}
}

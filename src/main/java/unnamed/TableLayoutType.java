package unnamed;

/**
 * How a table's column widths are laid out: fixed, or fitted to the content.
 */
public final class TableLayoutType extends EnumValue {
	/**
	 * Codes run 1 to 2 in table order.
	 */
	public static final class Value extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new Value[] {
				new Value("fixed", 1),
				new Value("autofit", 2)
		});

		private Value(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TableLayoutType(XmlAttribute attr) {
		super(attr, Value.VALUES);
	}
}

package unnamed;

/**
 * Whether a floating table may overlap other floating tables.
 */
public final class TableOverlapType extends EnumValue {
	/**
	 * Codes run 1 to 2 in table order.
	 */
	public static final class Value extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new Value[] {
				new Value("never", 1),
				new Value("overlap", 2)
		});

		private Value(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TableOverlapType(XmlAttribute attr) {
		super(attr, Value.VALUES);
	}
}

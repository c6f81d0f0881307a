package unnamed;

/**
 * This is a simple type that specifies the break types.
 */
public final class BreakType extends EnumValue {
	/**
	 * Codes run 1 to 3 in table order. Changing a code changes the value every reader of this type
	 * receives.
	 */
	public static final class BreakTypeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new BreakTypeValue[] {
				// Page break.
				new BreakTypeValue("page", 1),
				// Column break.
				new BreakTypeValue("column", 2),
				// Text wrapping (line) break.
				new BreakTypeValue("textWrapping", 3) });

		private BreakTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public BreakType(XmlAttribute attr) {
		super(attr, BreakTypeValue.VALUES);
	}

}

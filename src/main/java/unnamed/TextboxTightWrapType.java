package unnamed;

/**
 * Which lines of a text box wrap tightly around the box's contents.
 */
public final class TextboxTightWrapType extends EnumValue {
	/**
	 * Codes run 1 to 5 in table order.
	 */
	public static final class TextboxTightWrapTypeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new TextboxTightWrapTypeValue[] {
				new TextboxTightWrapTypeValue("none", 1),
				new TextboxTightWrapTypeValue("allLines", 2),
				new TextboxTightWrapTypeValue("firstAndLastLine", 3),
				new TextboxTightWrapTypeValue("firstLineOnly", 4),
				new TextboxTightWrapTypeValue("lastLineOnly", 5)
		});

		private TextboxTightWrapTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TextboxTightWrapType(XmlAttribute attr) {
		super(attr, TextboxTightWrapTypeValue.VALUES);
	}
}

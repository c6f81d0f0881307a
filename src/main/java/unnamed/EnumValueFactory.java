package unnamed;

/**
 * How a section starts (the type element of a section): on the next page, in the next column,
 * on the same page, or on the next even or odd page.
 */
public final class EnumValueFactory extends EnumValue {
	/**
	 * Codes run 1 to 5 in table order.
	 */
	public static final class SectionTypeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new SectionTypeValue[] {
				new SectionTypeValue("nextPage", 1),
				new SectionTypeValue("nextColumn", 2),
				new SectionTypeValue("continuous", 3),
				new SectionTypeValue("evenPage", 4),
				new SectionTypeValue("oddPage", 5)
		});

		private SectionTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public EnumValueFactory(XmlAttribute attr) {
		super(attr, SectionTypeValue.VALUES);
	}
}

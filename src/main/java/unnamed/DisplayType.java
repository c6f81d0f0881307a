package unnamed;

/**
 * On which pages a section's page borders are shown (pgBorders' display attribute).
 */
public final class DisplayType extends EnumValue {
	public static final class DisplayValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new DisplayValue[] {
				new DisplayValue("allPages", 1),
				new DisplayValue("firstPage", 2),
				new DisplayValue("notFirstPage", 3)
		});

		private DisplayValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public DisplayType(XmlAttribute attr) {
		super(attr, DisplayValue.VALUES);
	}
}

package unnamed;

public final class DropCapType extends EnumValue {

	/**
	 * Codes 1 to 3. "none" is listed with code 1, so 0 is not used.
	 */
	public static final class DropCapTypeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new DropCapTypeValue[] {
				// No drop cap.
				new DropCapTypeValue("none", 1),
				// Drop cap dropped into the paragraph text.
				new DropCapTypeValue("drop", 2),
				// Drop cap placed in the page margin.
				new DropCapTypeValue("margin", 3)
		});

		private DropCapTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public DropCapType(final XmlAttribute attr) {
		super(attr, DropCapTypeValue.VALUES);
	}
}

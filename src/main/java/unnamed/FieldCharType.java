package unnamed;

/**
 * This is a simple type which specifies the type of field character for this
 * run of text.
 */
public final class FieldCharType extends EnumValue {
	public static final class FieldCharTypeValue extends StringEnum {
		/**
		 * Codes start at 0 and follow field order: begin is 0, separate is 1 and end is 2.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new FieldCharTypeValue[] {
				// Start of a complex field.
				new FieldCharTypeValue("begin", 0),
				// Separator of a complex field.
				new FieldCharTypeValue("separate", 1),
				// End of a complex field.
				new FieldCharTypeValue("end", 2)
		});

		private FieldCharTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public FieldCharType(XmlAttribute attr) {
		super(attr, FieldCharTypeValue.VALUES);
	}
}

package unnamed;

/**
 * This is a simple type which specifies the border shape to be used with a
 * border.
 */
public final class BorderShape extends EnumValue {
	/**
	 * "none" is a listed shape with code 1, so code 0 is not used by any entry.
	 */
	public static final class BorderShapeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new BorderShapeValue[] {
				new BorderShapeValue("none", 1),
				new BorderShapeValue("round", 2),
				new BorderShapeValue("square", 3),
				new BorderShapeValue("angle", 4),
				new BorderShapeValue("curly", 5)
		});

		private BorderShapeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Parses the attribute against the five shape names.
	 */
	public BorderShape(XmlAttribute attr) {
		super(attr, BorderShapeValue.VALUES);
	}
}

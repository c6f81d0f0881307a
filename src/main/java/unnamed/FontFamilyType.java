package unnamed;

/**
 * This element specifies the font family for a given font
 *
 */
public final class FontFamilyType extends EnumValue {

	public static final class FontFamilyValue extends StringEnum {
		/**
		 * "auto" is the unspecified family and comes last with code 6.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new FontFamilyValue[] {
				// A decorative font family
				new FontFamilyValue("decorative", 1),
				// A monospaced font family
				new FontFamilyValue("modern", 2),
				// A serif font family
				new FontFamilyValue("roman", 3),
				// A script font family
				new FontFamilyValue("script", 4),
				// A sans-serif font family
				new FontFamilyValue("swiss", 5),
				// An unspecified font family
				new FontFamilyValue("auto", 6)
		});

		private FontFamilyValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public static final Class<?> elementClass = FontFamilyType.class;

	public FontFamilyType(final XmlAttribute attr) {
		super(attr, FontFamilyValue.VALUES);
	}

	/**
	 * Reads the value from an element node instead of an attribute. Both constructors use the same
	 * lookup.
	 */
	public FontFamilyType(final XmlNode node) {
		super(node, FontFamilyValue.VALUES);
	}

	/**
	 * The cast holds because VALUES is built only from FontFamilyValue entries.
	 */
	public final FontFamilyValue getFontFamily() {
		return (FontFamilyValue)getEnum();
	}

	/** Returns the font family value. */
	@Override
	public final StringEnum getEnumValue() {
		return (FontFamilyValue)getEnum();
	}
}

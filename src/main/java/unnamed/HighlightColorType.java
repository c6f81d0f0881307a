/*
 * Models a highlight color attribute: ColorValue pairs each allowed color name with its integer
 * code, and the constructor hands the attribute to EnumValue together with the one shared VALUES
 * lookup.
 */
package unnamed;

public final class HighlightColorType extends EnumValue {
	public static final class ColorValue extends StringEnum {
		/**
		 * Codes 1 to 17. The eight basic colors come first (1 to 8), then the dark and gray shades
		 * (9 to 16), with "none" last at 17.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ColorValue[] {
				new ColorValue("black", 1),
				new ColorValue("blue", 2),
				new ColorValue("cyan", 3),
				new ColorValue("green", 4),
				new ColorValue("magenta", 5),
				new ColorValue("red", 6),
				new ColorValue("yellow", 7),
				new ColorValue("white", 8),

				new ColorValue("darkBlue", 9),
				new ColorValue("darkCyan", 10),
				new ColorValue("darkGreen", 11),
				new ColorValue("darkMagenta", 12),
				new ColorValue("darkRed", 13),
				new ColorValue("darkYellow", 14),
				new ColorValue("darkGray", 15),
				new ColorValue("lightGray", 16),
				new ColorValue("none", 17)
		});

		/**
		 * Private, so the seventeen entries built in VALUES are the only ColorValue instances.
		 */
		private ColorValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public HighlightColorType(XmlAttribute attr) {
		// Every HighlightColorType uses the same static VALUES table instead of building its own.
		super(attr, ColorValue.VALUES);
	}
}

package unnamed;

/**
 * The vertical alignment of the characters on a line.
 */
public final class TextAlignmentType extends EnumValue {
	/**
	 * Codes run 1 to 5 in table order.
	 */
	public static final class TextAlignmentKind extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new TextAlignmentKind[] {
				new TextAlignmentKind("top", 1),
				new TextAlignmentKind("center", 2),
				new TextAlignmentKind("baseline", 3),
				new TextAlignmentKind("bottom", 4),
				new TextAlignmentKind("auto", 5)
		});

		private TextAlignmentKind(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TextAlignmentType(XmlAttribute attr) {
		super(attr, TextAlignmentKind.VALUES);
	}
}

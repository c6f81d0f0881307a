package unnamed;

/**
 * This is a simple type which specifies the type of document grid which is
 * defined for the current section.
 */
public final class DocGridType extends EnumValue {
	/**
	 * Codes 1 to 4. "default" means no snapping and has code 1. The names "linesAndChars" and
	 * "snapToChars" are camel case.
	 */
	public static final class DocGridTypeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new DocGridTypeValue[] {
				// No grid snapping.
				new DocGridTypeValue("default", 1),
				// Snap lines to the grid.
				new DocGridTypeValue("lines", 2),
				// Snap lines and characters to the grid.
				new DocGridTypeValue("linesAndChars", 3),
				// Snap characters to the grid.
				new DocGridTypeValue("snapToChars", 4)
		});

		private DocGridTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public DocGridType(XmlAttribute attr) {
		super(attr, DocGridTypeValue.VALUES);
	}
}

package unnamed;

/**
 * The type attribute of a style (paragraph, character, table or numbering) or of a table style's
 * conditional part (tblStylePr: whole table, first row, banded columns and so on). The element
 * that holds the attribute chooses which of the two lists it is read with.
 */
public final class StyleType extends EnumValue {
	/**
	 * Codes run 1 to 4 in table order.
	 */
	public static final class Value extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new Value[] {
				new Value("paragraph", 1),
				new Value("character", 2),
				new Value("table", 3),
				new Value("numbering", 4)
		});

		private Value(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Codes run 1 to 13 in table order.
	 */
	public static final class StyleTypeKind extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new StyleTypeKind[] {
				new StyleTypeKind("wholeTable", 1),
				new StyleTypeKind("firstRow", 2),
				new StyleTypeKind("lastRow", 3),
				new StyleTypeKind("firstCol", 4),
				new StyleTypeKind("lastCol", 5),
				new StyleTypeKind("band1Vert", 6),
				new StyleTypeKind("band2Vert", 7),
				new StyleTypeKind("band1Horz", 8),
				new StyleTypeKind("band2Horz", 9),
				new StyleTypeKind("neCell", 10),
				new StyleTypeKind("nwCell", 11),
				new StyleTypeKind("seCell", 12),
				new StyleTypeKind("swCell", 13)
		});

		private StyleTypeKind(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public StyleType(XmlAttribute attr) {
		super(attr, isConditional(attr) ? StyleTypeKind.VALUES : Value.VALUES);
	}

	private static boolean isConditional(final XmlAttribute attr) {
		return attr != null && attr.getOwner() != null && "tblStylePr".equals(attr.getOwner().getName());
	}
}

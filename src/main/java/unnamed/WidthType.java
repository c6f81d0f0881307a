package unnamed;

/**
 * The unit of a table or cell width: none, fiftieths of a percent, twips, or automatic.
 */
public final class WidthType extends EnumValue {
	/**
	 * Codes run 1 to 4 in table order.
	 */
	public static final class WidthTypeKind extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new WidthTypeKind[] {
				new WidthTypeKind("nil", 1),
				new WidthTypeKind("pct", 2),
				new WidthTypeKind("dxa", 3),
				new WidthTypeKind("auto", 4)
		});

		private WidthTypeKind(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public WidthType(XmlAttribute attr) {
		super(attr, WidthTypeKind.VALUES);
	}
}

package unnamed;

/**
 * How a paragraph's line spacing is read: automatic (in 240ths of a line), exactly, or at least
 * the given twips.
 */
public final class LineRule extends EnumValue {
	/**
	 * Codes run 0 to 2 in table order, as LineSpacing.LineRule registers them.
	 */
	public static final class Value extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new Value[] {
				new Value("auto", 0),
				new Value("exact", 1),
				new Value("atLeast", 2)
		});

		private Value(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public LineRule(XmlAttribute attr) {
		super(attr, Value.VALUES);
	}
}

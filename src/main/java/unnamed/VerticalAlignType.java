/*
 * Wraps a vAlign val attribute so that EnumValue resolves it against VALUES. VALUES maps the four
 * XML names to codes 1 to 4 in table order, so "bottom" gives 4.
 */
package unnamed;

/**
 * The vertical alignment of text in a table cell (vAlign's val).
 */
public final class VerticalAlignType extends EnumValue {
	public static final class VerticalAlignTypeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new VerticalAlignTypeValue[] {
				new VerticalAlignTypeValue("top", 1),
				new VerticalAlignTypeValue("center", 2),
				new VerticalAlignTypeValue("both", 3),
				new VerticalAlignTypeValue("bottom", 4)
		});

		private VerticalAlignTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public VerticalAlignType(XmlAttribute attr) {
		super(attr, VerticalAlignTypeValue.VALUES);
	}
}

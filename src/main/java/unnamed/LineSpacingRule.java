package unnamed;

/**
 * This is a simple type which specifies the interpretation of the value supplied
 * for line spacing.
 * 
 */
public final class LineSpacingRule extends EnumValue {

	public static final class LineSpacingRuleValue extends StringEnum {
		/**
		 * Codes 1 to 3. "auto" is relative to line height, while "exact" and "atLeast" give an
		 * absolute size.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new LineSpacingRuleValue[] {
				// Spacing relative to the line height.
				new LineSpacingRuleValue("auto", 1),
				// Spacing as an exact size.
				new LineSpacingRuleValue("exact", 2),
				// Spacing as a minimum size.
				new LineSpacingRuleValue("atLeast", 3) });

		private LineSpacingRuleValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public LineSpacingRule(XmlAttribute attr) {
		super(attr, LineSpacingRuleValue.VALUES);
	}
}

package unnamed;

/**
 * What follows the number of a list level (the suff element): a tab, a space or nothing.
 */
public final class SuffixType extends EnumValue {
	public static class SuffixTypeValue extends StringEnum {
		SuffixTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Codes run 1 to 3 in table order, as SuffixKind numbers them.
	 */
	public static final class SuffixValue extends SuffixTypeValue {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new SuffixValue[] {
				new SuffixValue("tab", 1),
				new SuffixValue("space", 2),
				new SuffixValue("nothing", 3)
		});

		private SuffixValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public SuffixType(XmlAttribute attr) {
		super(attr, SuffixValue.VALUES);
	}
}

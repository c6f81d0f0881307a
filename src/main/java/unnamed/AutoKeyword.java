package unnamed;

/**
 * The keyword "auto" as an attribute value.
 */
public final class AutoKeyword extends EnumValue {

	public static final class AutoKeywordValue extends StringEnum {
		public static final AutoKeywordValue AUTO = new AutoKeywordValue("auto", 0);

		/**
		 * AUTO must stay above VALUES, because static initializers run in source order.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new AutoKeywordValue[] {
				AUTO
		});

		private AutoKeywordValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Protected still permits construction within the package, where AutoOrIntegerValue builds
	 * one.
	 */
	protected AutoKeyword(final XmlAttribute attr) {
		super(attr, AutoKeywordValue.VALUES);
	}

	/** Returns the corresponding StringEnum of the "auto" value. */
	@Override
	public final StringEnum getEnumValue() {
		return (AutoKeywordValue)getEnum();
	}
}

/*
 * Turns a run's underline attribute into one of eighteen named styles, each with a code from 1 to
 * 18. The lookup table is built once, when UnderlineTypeValue loads, and the constructor hands the
 * attribute and that table to EnumValue.
 */
package unnamed;

/**
 * The underline styles a run's u element names in its val attribute.
 */
public final class UnderlineType extends EnumValue {
	public static final class UnderlineTypeValue extends StringEnum {
		/**
		 * Entries are listed in code order, from single at 1 to none at 18, so none is not code 0.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new UnderlineTypeValue[] {
				new UnderlineTypeValue("single", 1),
				new UnderlineTypeValue("words", 2),
				new UnderlineTypeValue("double", 3),
				new UnderlineTypeValue("thick", 4),
				new UnderlineTypeValue("dotted", 5),
				new UnderlineTypeValue("dottedHeavy", 6),
				new UnderlineTypeValue("dash", 7),
				new UnderlineTypeValue("dashedHeavy", 8),
				new UnderlineTypeValue("dashLong", 9),
				new UnderlineTypeValue("dashLongHeavy", 10),
				new UnderlineTypeValue("dotDash", 11),
				new UnderlineTypeValue("dashDotHeavy", 12),
				new UnderlineTypeValue("dotDotDash", 13),
				new UnderlineTypeValue("dashDotDotHeavy", 14),
				new UnderlineTypeValue("wave", 15),
				new UnderlineTypeValue("wavyHeavy", 16),
				new UnderlineTypeValue("wavyDouble", 17),
				new UnderlineTypeValue("none", 18)
		});

		/**
		 * Private, so only UnderlineType code can create these values.
		 */
		private UnderlineTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public UnderlineType(XmlAttribute attr) {
		super(attr, UnderlineTypeValue.VALUES);
	}
}

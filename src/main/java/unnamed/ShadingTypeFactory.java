/*
 * Turns a shading pattern attribute's text into one of the ShadingTypeValue constants by handing
 * the attribute and the lookup table to EnumValue.
 */
package unnamed;

/**
 * The pattern of a shading: clear or solid, stripes, crosses and percentages of the foreground colour.
 */
public final class ShadingTypeFactory extends EnumValue {
	/**
	 * Codes run 1 to 38 in table order.
	 */
	public static final class ShadingTypeValue extends StringEnum {
		/**
		 * Each constant pairs its XML name with its code. ShadingWrapper registers every
		 * PatternType under its ordinal plus one and looks a pattern up by a value's index, so
		 * inserting or reordering names here can change which pattern a shading gets.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ShadingTypeValue[] {
				new ShadingTypeValue("nil", 1),
				new ShadingTypeValue("clear", 2),
				new ShadingTypeValue("solid", 3),
				new ShadingTypeValue("horzStripe", 4),
				new ShadingTypeValue("vertStripe", 5),
				new ShadingTypeValue("reverseDiagStripe", 6),
				new ShadingTypeValue("diagStripe", 7),
				new ShadingTypeValue("horzCross", 8),
				new ShadingTypeValue("diagCross", 9),
				new ShadingTypeValue("thinHorzStripe", 10),
				new ShadingTypeValue("thinVertStripe", 11),
				new ShadingTypeValue("thinReverseDiagStripe", 12),
				new ShadingTypeValue("thinDiagStripe", 13),
				new ShadingTypeValue("thinHorzCross", 14),
				new ShadingTypeValue("thinDiagCross", 15),
				new ShadingTypeValue("pct5", 16),
				new ShadingTypeValue("pct10", 17),
				new ShadingTypeValue("pct12", 18),
				new ShadingTypeValue("pct15", 19),
				new ShadingTypeValue("pct20", 20),
				new ShadingTypeValue("pct25", 21),
				new ShadingTypeValue("pct30", 22),
				new ShadingTypeValue("pct35", 23),
				new ShadingTypeValue("pct37", 24),
				new ShadingTypeValue("pct40", 25),
				new ShadingTypeValue("pct45", 26),
				new ShadingTypeValue("pct50", 27),
				new ShadingTypeValue("pct55", 28),
				new ShadingTypeValue("pct60", 29),
				new ShadingTypeValue("pct62", 30),
				new ShadingTypeValue("pct65", 31),
				new ShadingTypeValue("pct70", 32),
				new ShadingTypeValue("pct75", 33),
				new ShadingTypeValue("pct80", 34),
				new ShadingTypeValue("pct85", 35),
				new ShadingTypeValue("pct87", 36),
				new ShadingTypeValue("pct90", 37),
				new ShadingTypeValue("pct95", 38)
		});

		/**
		 * The constructor is private, so the set of values is fixed to this table.
		 */
		private ShadingTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * The attribute's text is matched against VALUES.
	 */
	public ShadingTypeFactory(XmlAttribute attr) {
		super(attr, ShadingTypeValue.VALUES);
	}
}

/*
 * Resolves a justification attribute into one of twelve named values, coded 1 to 12 through the
 * EnumValue lookup table.
 */
package unnamed;

public final class JustificationType extends EnumValue {
	public static final class JustificationTypeValue extends StringEnum {
		/**
		 * Codes follow the list order. The logical names "start" and "end" and the physical names
		 * "left" and "right" are separate entries, so "left" yields 11 and not the 1 of "start".
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new JustificationTypeValue[] {
				new JustificationTypeValue("start", 1),
				new JustificationTypeValue("center", 2),
				new JustificationTypeValue("end", 3),
				new JustificationTypeValue("both", 4),
				new JustificationTypeValue("mediumKashida", 5),
				new JustificationTypeValue("distribute", 6),
				new JustificationTypeValue("numTab", 7),
				new JustificationTypeValue("highKashida", 8),
				new JustificationTypeValue("lowKashida", 9),
				new JustificationTypeValue("thaiDistribute", 10),
				new JustificationTypeValue("left", 11),
				new JustificationTypeValue("right", 12)
		});

		private JustificationTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Parsing depends only on VALUES, so a new name must be added to that table with its own code.
	 */
	public JustificationType(XmlAttribute attr) {
		super(attr, JustificationTypeValue.VALUES);
	}
}

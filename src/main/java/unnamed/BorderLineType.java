/*
 * Maps each border line name a border's val attribute may carry to an integer code, from 1 for nil
 * up to 27 for inset, and pairs an attribute with that table.
 */
package unnamed;

/**
 * The line a paragraph, run, cell or page border is drawn with (a border's val attribute).
 */
public final class BorderLineType extends EnumValue {
	public static final class BorderLineTypeValue extends StringEnum {
		/**
		 * Codes run from 1 in list order with no gaps, one name per code, so an added name would
		 * take the next code after 27.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new BorderLineTypeValue[] {
				new BorderLineTypeValue("nil", 1),
				new BorderLineTypeValue("none", 2),
				new BorderLineTypeValue("single", 3),
				new BorderLineTypeValue("thick", 4),
				new BorderLineTypeValue("double", 5),
				new BorderLineTypeValue("dotted", 6),
				new BorderLineTypeValue("dashed", 7),
				new BorderLineTypeValue("dotDash", 8),
				new BorderLineTypeValue("dotDotDash", 9),
				new BorderLineTypeValue("triple", 10),
				new BorderLineTypeValue("thinThickSmallGap", 11),
				new BorderLineTypeValue("thickThinSmallGap", 12),
				new BorderLineTypeValue("thinThickThinSmallGap", 13),
				new BorderLineTypeValue("thinThickMediumGap", 14),
				new BorderLineTypeValue("thickThinMediumGap", 15),
				new BorderLineTypeValue("thinThickThinMediumGap", 16),
				new BorderLineTypeValue("thinThickLargeGap", 17),
				new BorderLineTypeValue("thickThinLargeGap", 18),
				new BorderLineTypeValue("thinThickThinLargeGap", 19),
				new BorderLineTypeValue("wave", 20),
				new BorderLineTypeValue("doubleWave", 21),
				new BorderLineTypeValue("dashSmallGap", 22),
				new BorderLineTypeValue("dashDotStroked", 23),
				new BorderLineTypeValue("threeDEmboss", 24),
				new BorderLineTypeValue("threeDEngrave", 25),
				new BorderLineTypeValue("outset", 26),
				new BorderLineTypeValue("inset", 27)
		});

		/**
		 * Private, so only code inside BorderLineType can make instances, and the shown code makes
		 * only the ones listed in VALUES.
		 */
		private BorderLineTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Passes the attribute together with the VALUES table to EnumValue, which looks the
	 * attribute's name up in it.
	 */
	public BorderLineType(XmlAttribute attr) {
		super(attr, BorderLineTypeValue.VALUES);
	}
}

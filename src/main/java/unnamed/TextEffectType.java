/*
 * Wraps a run's text effect attribute as an enum value checked against the seven kinds in
 * TextEffectTypeValue, including none.
 */
package unnamed;

/**
 * The animated text effect of a run.
 */
public final class TextEffectType extends EnumValue {
	/**
	 * Codes run 1 to 7 in table order.
	 */
	public static final class TextEffectTypeValue extends StringEnum {
		/**
		 * The private constructor keeps these seven instances the only kinds; none is a kind of
		 * its own, with code 7.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new TextEffectTypeValue[] {
				new TextEffectTypeValue("blinkBackground", 1),
				new TextEffectTypeValue("lights", 2),
				new TextEffectTypeValue("antsBlack", 3),
				new TextEffectTypeValue("antsRed", 4),
				new TextEffectTypeValue("shimmer", 5),
				new TextEffectTypeValue("sparkle", 6),
				new TextEffectTypeValue("none", 7)
		});

		private TextEffectTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TextEffectType(XmlAttribute attr) {
		super(attr, TextEffectTypeValue.VALUES);
	}
}

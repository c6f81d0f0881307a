/*
 * Reads an attribute as one of three font slot names, matched through the lookup table that the
 * constructor hands to EnumValue.
 */
package unnamed;

public final class FontSlot extends EnumValue {

	public static final class FontSlotValue extends StringEnum {
		/**
		 * The integer codes start at 1 and follow the list order, so "cs" maps to 3.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new FontSlotValue[] {
				new FontSlotValue("default", 1),
				new FontSlotValue("eastAsia", 2),
				new FontSlotValue("cs", 3)
		});

		private FontSlotValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public FontSlot(XmlAttribute attr) {
		super(attr, FontSlotValue.VALUES);
	}
}

package unnamed;

/**
 * This simple type specifies possible values to specify the direction of a
 * series of characters in wordprocessingML documents.
 */
public final class TextDirectionKind extends EnumValue {
	/**
	 * Unlike most types here, codes start at 0: ltr is 0 and rtl is 1. Keep this when comparing
	 * codes.
	 */
	public static final class TextDirectionKindValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new TextDirectionKindValue[] {
				// Left to right.
				new TextDirectionKindValue("ltr", 0),
				// Right to left.
				new TextDirectionKindValue("rtl", 1)
		});

		private TextDirectionKindValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TextDirectionKind(XmlAttribute attr) {
		super(attr, TextDirectionKindValue.VALUES);
	}
}

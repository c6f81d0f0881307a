package unnamed;

/**
 * Whether a cell starts a vertically merged range or continues the one above it (vMerge's val).
 */
public final class VerticalMergeType extends EnumValue {
	public static final class VerticalMergeTypeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new VerticalMergeTypeValue[] {
				new VerticalMergeTypeValue("continue", 1),
				new VerticalMergeTypeValue("restart", 2)
		});

		private VerticalMergeTypeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public VerticalMergeType(XmlAttribute attr) {
		super(attr, VerticalMergeTypeValue.VALUES);
	}
}

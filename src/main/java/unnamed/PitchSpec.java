package unnamed;

/**
 * This is a simple type which specifies the pitch of a font: fixed width, variable width or
 * left to the font.
 */
public class PitchSpec extends EnumValue {
	public static final class PitchValueType extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new PitchValueType[] {
				new PitchValueType("fixed", 1),
				new PitchValueType("variable", 2),
				new PitchValueType("default", 3)
		});

		private PitchValueType(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public PitchSpec(XmlAttribute attr) {
		super(attr, PitchValueType.VALUES);
	}
}

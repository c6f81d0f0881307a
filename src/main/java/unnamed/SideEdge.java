/*
 * Parses a side attribute into one of four values through the EnumValue lookup: "above" is 1,
 * "below" 2, "left" 3 and "right" 4.
 */
package unnamed;

/**
 * Side values: above, below, left and right.
 */
public final class SideEdge extends EnumValue {
	public static final class SideEdgeValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new SideEdgeValue[] {
				new SideEdgeValue("above", 1),
				new SideEdgeValue("below", 2),
				new SideEdgeValue("left", 3),
				new SideEdgeValue("right", 4)
		});

		private SideEdgeValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public SideEdge(XmlAttribute attr) {
		super(attr, SideEdgeValue.VALUES);
	}
}

package unnamed;

/**
 * The frame a vertical position is measured from: the text, the margin or the page
 * (ST_VAnchor).
 */
public final class VAnchor extends EnumValue {
	public static class VAnchorValue extends StringEnum {
		VAnchorValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	/**
	 * Codes run 1 to 3 in table order, as AnchorRelation numbers the same frames.
	 */
	public static final class VAnchorKind extends VAnchorValue {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new VAnchorKind[] {
				new VAnchorKind("text", 1),
				new VAnchorKind("margin", 2),
				new VAnchorKind("page", 3)
		});

		private VAnchorKind(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public VAnchor(XmlAttribute attr) {
		super(attr, VAnchorKind.VALUES);
	}
}

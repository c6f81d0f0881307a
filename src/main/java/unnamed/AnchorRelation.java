package unnamed;

/**
 * This is a simple type which specifies the reference frame for a positioning
 * operation.
 */
public final class AnchorRelation extends EnumValue {
	/**
	 * The named constants let callers compare against a fixed entry instead of parsing a name.
	 */
	public static final class AnchorRelationValue extends StringEnum {
		// The specified position is relative to the text
		public static final AnchorRelationValue TEXT_ANCHOR = new AnchorRelationValue("text", 1);
		// The specified position is relative to the margin
		public static final AnchorRelationValue MARGIN_ANCHOR  = new AnchorRelationValue("margin", 2);
		// The specified position is relative to the page
		public static final AnchorRelationValue PAGE_ANCHOR  = new AnchorRelationValue("page", 3);

		/**
		 * The constants must stay above VALUES. Static fields initialize in source order, so
		 * moving them below would put nulls into this array.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new AnchorRelationValue[] {
				TEXT_ANCHOR,
				MARGIN_ANCHOR,
				PAGE_ANCHOR
		});

		private AnchorRelationValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public AnchorRelation(XmlAttribute attr) {
		super(attr, AnchorRelationValue.VALUES);
	}
}

package unnamed;

/**
 * This is a simple type which specifies a type of emphasis mark.
 */
public final class EmphasisMark extends EnumValue {
	/**
	 * The constructor is declared above VALUES. This is harmless because only static field
	 * initializers run in source order.
	 */
	public static final class EmphasisMarkValue extends StringEnum {
		private EmphasisMarkValue(String xmlName, int intValue) {
			super(xmlName, intValue);
		}

		/**
		 * Codes 1 to 5. Only "underDot" places the mark below the text.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new EmphasisMarkValue[] {
					// Omit emphasis marks.
					new EmphasisMarkValue("none", 1),
					// Display emphasis marks as dots.
					new EmphasisMarkValue("dot", 2),
					// Display emphasis marks as commas.
					new EmphasisMarkValue("comma", 3),
					// Display emphasis marks as small circles.
					new EmphasisMarkValue("circle", 4),
					// Display emphasis marks as dots under the text.
					new EmphasisMarkValue("underDot", 5) });

	}

	public EmphasisMark(XmlAttribute attr) {
		super(attr, EmphasisMarkValue.VALUES);
	}

}

/*
 * Reads one attribute as a table justification by resolving its text through a shared lookup of
 * five values, each XML name mapping to a fixed code.
 */
package unnamed;

/**
 * The alignment of a table between the margins.
 */
public final class TableJustificationType extends EnumValue {
	/**
	 * Codes run 1 to 5 in table order.
	 */
	public static final class TableJustificationValue extends StringEnum {
		/**
		 * For example, center maps to 1 and start to 5. Changing an entry's number changes the
		 * code callers see.
		 */
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new TableJustificationValue[] {
				new TableJustificationValue("center", 1),
				new TableJustificationValue("end", 2),
				new TableJustificationValue("left", 3),
				new TableJustificationValue("right", 4),
				new TableJustificationValue("start", 5)
		});

		private TableJustificationValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public TableJustificationType(XmlAttribute attr) {
		// Every instance resolves against the same static VALUES table.
		super(attr, TableJustificationValue.VALUES);
	}
}

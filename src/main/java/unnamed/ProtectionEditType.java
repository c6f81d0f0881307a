/*
 * Parses a document protection edit attribute into one of five values, coded from 1 for "none" to
 * 5 for "forms".
 */
package unnamed;

public final class ProtectionEditType extends EnumValue {
	/**
	 * The nested class is named DocumentProtectionValue, and its table is what the constructor
	 * passes up.
	 */
	public static final class DocumentProtectionValue extends StringEnum {
		public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new DocumentProtectionValue[] {
				new DocumentProtectionValue("none", 1),
				new DocumentProtectionValue("readOnly", 2),
				new DocumentProtectionValue("comments", 3),
				new DocumentProtectionValue("trackedChanges", 4),
				new DocumentProtectionValue("forms", 5)
		});

		private DocumentProtectionValue(final String xmlName, final int intValue) {
			super(xmlName, intValue);
		}
	}

	public ProtectionEditType(XmlAttribute attr) {
		super(attr, DocumentProtectionValue.VALUES);
	}
}

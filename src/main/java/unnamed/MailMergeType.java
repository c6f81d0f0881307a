package unnamed;

/**
 * The type of a mail merge data source (database, addressBook, document1, document2, binaryFile,
 * textFile, email, accessDatabase, legacyDataSource, master), held in its val attribute.
 */
public class MailMergeType extends XmlElement {
	public static final Class<?> classRef = MailMergeType.class;

	public MailMergeType(XmlNode node) {
		super(node);
	}

	/** The val text as is, or null when the attribute is absent. */
	public final String getVal() {
		XmlAttribute attribute = node.getAttribute("val");
		return attribute != null ? attribute.getValue() : null;
	}
}

package unnamed;

/**
 * A diagram's relIds element: r:dm, r:lo, r:qs and r:cs name the relationships to its data,
 * layout, quick style and colours parts.
 */
public class RelIds extends XmlElement implements DiagramRelationIds {
	public static final Class<?> classRef = RelIds.class;

	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	public RelIds(XmlNode node) {
		this.context = null;
		this.node = node;
	}

	private MathValue relationId(String localName) {
		XmlAttribute attr = this.node.getAttributeNs(localName, RELATIONSHIPS);
		return attr != null ? new MathValue(attr) : null;
	}

	@Override
	public final MathValue getDataId() {
		return relationId("dm");
	}

	@Override
	public final MathValue getLayoutId() {
		return relationId("lo");
	}

	@Override
	public final MathValue getStyleId() {
		return relationId("qs");
	}

	@Override
	public final MathValue getColorsId() {
		return relationId("cs");
	}
}

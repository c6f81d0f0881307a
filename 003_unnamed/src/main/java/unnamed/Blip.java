package unnamed;

/**
 * A drawing's blip element; r:embed names the relationship to its picture part.
 */
public class Blip extends Element4 {
	public static final Class<?> classRef = Blip.class;

	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	public Blip(XmlNode node) {
		this.context = null;
		this.node = node;
	}

	public final MathValue getEmbed() {
		XmlAttribute attr = this.node.getAttributeNs("embed", RELATIONSHIPS);
		return attr != null ? new MathValue(attr) : null;
	}
}

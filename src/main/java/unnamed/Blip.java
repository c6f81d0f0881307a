package unnamed;

/**
 * A drawing's blip element; r:embed names the relationship to its picture part.
 */
public class Blip extends XmlElement implements ItemsHolder, ChildArrayRecord {
	public static final Class<?> classRef = Blip.class;

	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	public Blip(XmlNode node) {
		this.context = null;
		this.node = node;
	}

	/** The blip's extension list, where picture effects are kept; null when it has none. */
	@Override
	public final ItemList getItemList() {
		XmlNode child = this.childByName("extLst");
		return child != null ? new ItemList(child) : null;
	}

	/** As an image layer: its imgEffect elements in document order, empty when there are none. */
	@Override
	public final LayoutRecord[] getRecords() {
		XmlNode[] children = this.childrenByName("imgEffect");
		LayoutRecord[] records = new LayoutRecord[children.length];
		for (int i = 0; i < children.length; i++) {
			records[i] = new LayoutRecord(children[i]);
		}
		return records;
	}

	public final MathValue getEmbed() {
		XmlAttribute attr = this.node.getAttributeNs("embed", RELATIONSHIPS);
		return attr != null ? new MathValue(attr) : null;
	}
}

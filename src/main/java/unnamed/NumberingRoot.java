package unnamed;

/**
 * Root of the numbering definitions part.
 */
public class NumberingRoot extends XmlElement {
	public static final Class<?> elementClass = NumberingRoot.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numbering-root", elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numbering", Numbering.elementClass);
	}

	public NumberingRoot(final XmlDocument doc) {
		super();
		this.context = doc;
		this.node = null;
	}

	/** The top-level element of this part, or null if there is none. */
	public final Numbering getNumbering() {
		// This part has no node of its own, so it reads the document root; a document without a
		// root yields null.
		XmlNode node = context.getRootNode();
		return node != null ? new Numbering(node) : null;
	}
}

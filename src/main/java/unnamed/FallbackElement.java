package unnamed;

/**
 * The element built for a name that no class is registered for: it keeps its node (or, for a
 * part's root, its document) so that its text and children stay readable.
 */
public class FallbackElement extends XmlElement {
	public static final Class<?> elementClass = FallbackElement.class;

	public FallbackElement(final XmlNode node) {
		super(node);
	}

	public FallbackElement(final XmlDocument document) {
		super();
		this.context = document;
	}
}

/*
 * Models markup that sits beside regular content. Each instance holds two helper elements, a
 * BodyMarkers and a PlaceholderElement, and the node constructor builds both over the same node as
 * the instance itself. The static method registers prefixed names with the element factory. accept
 * passes each node to the base class and then to both helpers.
 */
package unnamed;

/**
 * Markup that does not represent regular content, such as bookmarks, comment
 * ranges, tracked insertions and deletions, and proofing errors.
 */
public class RangeMarkupPart extends XmlElement {
	private BodyMarkers bodyMarkers;

	private PlaceholderElement blockMarkers;

	/**
	 * This package-private constructor builds both helpers without a node, and it sets neither
	 * context nor node.
	 */
	RangeMarkupPart() {
		super();
		bodyMarkers = new BodyMarkers();
		blockMarkers = new PlaceholderElement();
	}

	public RangeMarkupPart(final XmlNode node) {
		super();
		this.context = null;
		this.node = node;
		bodyMarkers = new BodyMarkers(node);
		blockMarkers = new PlaceholderElement(node);
	}

	/**
	 * Each name is registered as the prefix, a hyphen and the local name, so the prefix "body"
	 * gives "body-bookmarkStart". Calls with different prefixes register separate sets of names.
	 */
	static void registerRangeElements(final String prefix) {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "-bookmarkStart", BookmarkStart.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "-bookmarkEnd", RangeStartMarker.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "-commentRangeStart", RangeStartMarker.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "-commentRangeEnd", RangeStartMarker.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "-del", TrackedChange.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "-ins", TrackedChange.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "-proofErr", ProofErr.ELEMENT_CLASS);
	}

	@Override
    public final void accept(final XmlNode node) {
		// The base class receives the node before the two helpers do.
		super.accept(node);
		bodyMarkers.accept(node);
		blockMarkers.accept(node);
	}
}

/*
 * Roots a header part on its XmlDocument, and loading the class registers this root name and maps
 * "hdr" to HdrFtr in the element factory.
 */
package unnamed;

/**
 * Root of a header part.
 */
public class HeaderRoot extends XmlElement {
	public static final Class<?> elementClass = HeaderRoot.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "header-root", elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hdr", HdrFtr.elementClass);
	}

	public HeaderRoot(final XmlDocument doc) {
		super();
		// The check runs only when assertions are enabled.
		assert(doc != null);
		this.context = doc;
		this.node = null;
	}
}

/*
 * Roots a footer part on its XmlDocument, and loading the class registers this root name and maps
 * "ftr" to HdrFtr in the element factory.
 */
package unnamed;

public class FooterRoot extends XmlElement {
	public static final Class<?> elementClass = FooterRoot.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footer-root", elementClass);
		// The footer element uses the same HdrFtr class that HeaderRoot registers for "hdr".
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ftr", HdrFtr.elementClass);
	}

	public FooterRoot(final XmlDocument doc) {
		super();
		this.context = doc;
		this.node = null;
	}
}

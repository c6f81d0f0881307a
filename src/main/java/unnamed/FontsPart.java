/*
 * Roots the font table part on a whole XmlDocument, and loading the class registers this root name
 * and the "fonts" element name with the element factory.
 */
package unnamed;

/**
 * Root of the font table part.
 */
public class FontsPart extends XmlElement {
	public static final Class<?> elementClass = FontsPart.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fonts-root", elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fonts", Fonts.elementClass);
	}

	public FontsPart(final XmlDocument doc) {
		super();
		// The part is bound to the document itself, so node stays null.
		this.context = doc;
		this.node = null;
	}
}

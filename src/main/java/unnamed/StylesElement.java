/*
 * Wraps a styles node. Its static block registers wrappers for the latentStyles, style and
 * docDefaults children, and the getters wrap whichever of those children the node holds.
 * docDefaults and latentStyles are single optional children and return null when missing.
 */
package unnamed;

public class StylesElement extends XmlElement {
	private final static String[] supportedNames = new String[] {"styles"};
	public final static Class<?> elementClass = StylesElement.class;
	/**
	 * Holds the same class as elementClass, so either constant works as a class reference.
	 */
	public static final Class<?> ELEMENT_CLASS = StylesElement.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-latentStyles", LatentStyles.elementClass);
	
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-style", StyleElement.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-docDefaults", DocDefaults.TYPE);
	}

	public StylesElement(XmlNode node) {
		context = null;
		this.node = node;
	}

	public final DocDefaults getDocDefaults() {
		return this.childByName("docDefaults") != null ? new DocDefaults(
				this.childByName("docDefaults"))
				: null;
	}

	public final LatentStyles getLatentStyles() {
		return this.childByName("latentStyles") != null ? new LatentStyles(this
				.childByName("latentStyles"))
				: null;
	}

	/**
	 * Returns every style child in document order as new StyleElement wrappers, or an empty array when
	 * there are none.
	 */
	public final StyleElement[] getStyles() {
		XmlNode[] stylesNodes = this.childrenByName("style");
		StyleElement[] styles = new StyleElement[stylesNodes.length];
		for (int i = 0; i < styles.length; i++)
			styles[i] = new StyleElement(stylesNodes[i]);
		return styles;
	}
}

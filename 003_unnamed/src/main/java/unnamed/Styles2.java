package unnamed;

public class Styles2 extends XmlElement {
	private final static String[] supportedNames = new String[] {"styles"};
	public final static Class<?> elementClass = Styles2.class;
	public static final Class<?> ELEMENT_CLASS = Styles2.class;

	static {
		// Keys are prefixed with styles-, so these mappings apply only to children of the styles
		// root.
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-latentStyles", LatentStyles.elementClass);
	
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-style", Style2.elementClass);
		
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-docDefaults", DocDefaults.TYPE);
	}

	public Styles2(XmlNode node) {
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
	 * Returns every style child in document order as new Style2 wrappers, or an empty array when
	 * there are none.
	 */
	public final Style2[] getStyles() {
		XmlNode[] stylesNodes = this.childrenByName("style");
		Style2[] styles = new Style2[stylesNodes.length];
		for (int i = 0; i < styles.length; i++)
			styles[i] = new Style2(stylesNodes[i]);
		return styles;
	}
}

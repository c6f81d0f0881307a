/*
 * Wraps one style definition node. Its static block registers a wrapper class for each known child
 * key under the WordprocessingML namespace. Most getters look up those same children through
 * childByName and wrap the returned node; getType and getStyleId read attributes instead. Each
 * child getter calls childByName twice and builds a fresh wrapper on every call, so callers should
 * compare contents, not identity.
 */
package unnamed;

public class StyleElement extends XmlElement {
	private final static String[] supportedNames = new String[] {"style"};
	public final static Class<?> elementClass = StyleElement.class;

	static {
		// Registration runs once, when the class is first initialized. The name, aliases, next,
		// link and basedOn keys all share StyleIdentifier.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-name", StyleIdentifier.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-aliases", StyleIdentifier.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-next", StyleIdentifier.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-link", StyleIdentifier.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-basedOn", StyleIdentifier.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-qFormat", OnOff.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-uiPriority", IntegerSetting.TYPE);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-pPr", DefaultParagraphProperties.classRef);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-rPr", RunProperties3.TYPE);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-tblPr", TablePropertiesElement.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-tcPr", TableCellPropertiesElement.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-trPr", TableRowProperties.elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style-tblStylePr", TableStyleOverrideElement.elementClass);
	}

	public StyleElement(XmlNode node) {
		context = null;
		this.node = node;
	}

	/**
	 * Returns null when there is no name child. Otherwise the child node is wrapped, and the name
	 * text is then read through StyleIdentifier.getVal.
	 */
	public final StyleIdentifier getName() {
		return this.childByName("name") != null ? new StyleIdentifier(this
				.childByName("name")) : null;
	}

	public final DefaultParagraphProperties getPPr() {
		return this.childByName("pPr") != null ? new DefaultParagraphProperties(
				this.childByName("pPr"))
				: null;
	}

	public final RunProperties3 getRPr() {
		return this.childByName("rPr") != null ? new RunProperties3(this
				.childByName("rPr")) : null;
	}

	/**
	 * The type attribute string is wrapped in StyleType and the result of getEnum is cast to
	 * StyleType.Value. An absent attribute yields null without building the wrapper.
	 */
	public final StyleType.Value getType() {
		return node.getAttribute("type") == null ? null : (StyleType.Value) new StyleType(node.getAttribute("type")).getEnum();
	}

	public final StyleIdentifier getNext() {
		return this.childByName("next") != null ? new StyleIdentifier(this
				.childByName("next")) : null;
	}

	public final StyleIdentifier getLink() {
		return this.childByName("link") != null ? new StyleIdentifier(this
				.childByName("link")) : null;
	}

	public final StyleIdentifier getBasedOn() {
		return this.childByName("basedOn") != null ? new StyleIdentifier(this
				.childByName("basedOn")) : null;
	}

	public final OnOff getQFormat() {
		return this.childByName("qFormat") != null ? new OnOff(this
				.childByName("qFormat")) : null;
	}

	public final IntegerSetting getUiPriority() {
		return this.childByName("uiPriority") != null ? new IntegerSetting(
				this.childByName("uiPriority")) : null;
	}

	public final TablePropertiesElement getTblPr() {
		return this.childByName("tblPr") != null ? new TablePropertiesElement(this
				.childByName("tblPr"))
				: null;
	}

	public final TableCellPropertiesElement getTcPr() {
		return this.childByName("tcPr") != null ? new TableCellPropertiesElement(this
				.childByName("tcPr"))
				: null;
	}

	/**
	 * Builds an array the same length as the node array, wrapping each tblStylePr node in the
	 * order childrenByName returns them. With no such children the array has length zero.
	 */
	public final TableStyleOverrideElement[] getTblStylePrs() {
		XmlNode[] tblStylePrsNodes = this.childrenByName("tblStylePr");
		TableStyleOverrideElement[] tblStylePrs = new TableStyleOverrideElement[tblStylePrsNodes.length];
		for (int i = 0; i < tblStylePrs.length; i++)
			tblStylePrs[i] = new TableStyleOverrideElement(tblStylePrsNodes[i]);
		return tblStylePrs;
	}

	/**
	 * Read as a plain string from an attribute, unlike the name, which is a child element reached
	 * through getName.
	 */
	public final String getStyleId() {
		return node.getAttribute("styleId") != null ? node.getAttribute("styleId").getValue() : null;
	}
}

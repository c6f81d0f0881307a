/*
 * Reads a color scheme mapping from a wrapped XML node. Each of twelve getters looks up one
 * attribute and converts it to a ThemeColorValue through ThemeColorIndex: two backgrounds, two
 * texts, six accents, hyperlink and followed hyperlink. Nothing is cached, so every call reads the
 * node again.
 */
package unnamed;

public class ColorSchemeMapping extends XmlElement
{
	private static final String names[] = new String[] {
		"clrSchemeMapping"
	};
	/**
	 * Class token for this element, the same kind of value that Columns and Comments pass to
	 * XmlElementFactory.register for their child elements.
	 */
	public static final Class<?> type = ColorSchemeMapping.class;
	
	//=========================================================================================
	
	public ColorSchemeMapping(XmlNode e)
	{
		// Context is set to null and only the node is kept. Every getter reads through node, so a
		// null node makes them throw NullPointerException.
		context = null;
		node = e;
	}
	
	//=========================================================================================
	
	public final ThemeColorIndex.ThemeColorValue getBackground1Color() {
		XmlAttribute a = node.getAttribute("bg1");
		// A missing attribute yields null, not a default. Otherwise the attribute is wrapped in a
		// new ThemeColorIndex and its getEnum result is cast, which throws ClassCastException if
		// that result is not a ThemeColorValue.
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getText1Color() {
		// Same lookup, wrap and cast as the bg1 getter, here for t1; the getters below differ only
		// in the attribute name they read.
		XmlAttribute a = node.getAttribute("t1");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getBackground2Color() {
		XmlAttribute a = node.getAttribute("bg2");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getText2Color() {
		XmlAttribute a = node.getAttribute("t2");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getAccent1Color() {
		XmlAttribute a = node.getAttribute("accent1");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getAccent2Color() {
		XmlAttribute a = node.getAttribute("accent2");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getAccent3Color() {
		XmlAttribute a = node.getAttribute("accent3");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getAccent4Color() {
		XmlAttribute a = node.getAttribute("accent4");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getAccent5Color() {
		XmlAttribute a = node.getAttribute("accent5");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getAccent6Color() {
		XmlAttribute a = node.getAttribute("accent6");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getHyperlinkColor() {
		XmlAttribute a = node.getAttribute("hyperlink");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
	
	public final ThemeColorIndex.ThemeColorValue getFollowedHyperlinkColor() {
		XmlAttribute a = node.getAttribute("followedHyperlink");
		return (a == null) ? null : (ThemeColorIndex.ThemeColorValue) new ThemeColorIndex(a).getEnum();
	}
}

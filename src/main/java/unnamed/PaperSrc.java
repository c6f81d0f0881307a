/*
 * Wraps a paperSrc XML node and reads its first and other attributes, each wrapped in a new
 * SimpleElement on every call, or null when the attribute is missing.
 */
package unnamed;

public final class PaperSrc extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "paperSrc" };
	

	 public static final Class<?> ELEMENT_CLASS = PaperSrc.class;
	
	/**
	 * The getters read this node directly, so it must not be null.
	 */
	public PaperSrc(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
	

	/* first */
	public final SimpleElement getFirst()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("first");
		return ( attr != null ) ? new SimpleElement( attr ) : null;
	}
	

	/* other */
	public final SimpleElement getOther()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("other");
		return ( attr != null ) ? new SimpleElement( attr ) : null;
	}
}

/*
 * Wraps a pgSz XML node and exposes its w, h, orient and code attributes. w and h are read as
 * LongValueChoice values, orient is converted through PageOrientation into its nested enum, and
 * code stays a SimpleElement. Each getter returns null for a missing attribute and never caches
 * its result.
 */
package unnamed;

public class PgSz extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "pgSz" };
	

	 public static final Class<?> ELEMENT_CLASS = PgSz.class;
	
	public PgSz(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
	

	/* w */
	public final LongValueChoice getW()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("w");
		return ( attr != null ) ? new LongValueChoice( attr ) : null;
	}
	

	/* h */
	public final LongValueChoice getH()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("h");
		return ( attr != null ) ? new LongValueChoice( attr ) : null;
	}
	

	/* orient */
	public final PageOrientation.PageOrientationValue getOrient()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("orient");
		// An absent orient gives null, not a default orientation.
		return ( attr == null ) ? null : (PageOrientation.PageOrientationValue) new PageOrientation( attr ).getEnum();
	}
	

	/* code */
	public final SimpleElement getCode()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("code");
		return ( attr != null ) ? new SimpleElement( attr ) : null;
	}
}

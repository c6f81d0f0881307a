/*
 * Wraps a panose1 XML node and exposes its val attribute as a new Panose value, returning null
 * when the attribute is absent.
 */
package unnamed;

public final class Panose1 extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "panose1" };
	
	 public static final Class<?> ELEMENT_CLASS = Panose1.class;
	
	public Panose1(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
	

	/* val */
	public final Panose getVal()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("val");
		return ( attr == null ) ? null : new Panose( attr );
	}
}

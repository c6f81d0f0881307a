/*
 * Reads four optional boolean lock flags from a graphicFrameLocks node. Each getter looks up one
 * attribute on the wrapped node and wraps it in a new BooleanValue, or returns null when the
 * attribute is absent.
 */
package unnamed;

public class BorderSpec extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"graphicFrameLocks"
	};
	public static final Class<?> classRef = BorderSpec.class;

	public BorderSpec(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
		
	public BooleanValue getNoGroup()
	{
		// The lookup uses the short attribute name noGrp as it stands.
		XmlAttribute n = this.node.attributeByName("noGrp");
		
		return n != null ? new BooleanValue(n) : null;
	}
	public BooleanValue getNoSelect()
	{
		XmlAttribute n = this.node.attributeByName("noSelect");
		
		return n != null ? new BooleanValue(n) : null;
	}
	public BooleanValue getNoChangeAspect()
	{
		XmlAttribute n = this.node.attributeByName("noChangeAspect");
		
		return n != null ? new BooleanValue(n) : null;
	}
	public BooleanValue getNoResize()
	{
		XmlAttribute n = this.node.attributeByName("noResize");
		
		return n != null ? new BooleanValue(n) : null;
	}
}

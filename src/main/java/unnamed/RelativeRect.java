/*
 * Wraps a srcRect or fillRect node and exposes its t, r, b and l attributes as Percentage values,
 * null when an attribute is missing. Stretch registers it under stretch-fillRect.
 */
package unnamed;

public class RelativeRect extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"srcRect",
		"fillRect"
	};
	public static final Class<?> classRef = RelativeRect.class;

	public RelativeRect(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	/**
	 * Each call parses the attribute anew; Percentage keeps one form, so check both getLong and
	 * getFloat.
	 */
	public Percentage getT()
	{
		XmlAttribute n = this.node.attributeByName("t");
		
		return n != null ? new Percentage(n) : null;
		
	}	

	public Percentage getR()
	{
		XmlAttribute n = this.node.attributeByName("r");
		
		return n != null ? new Percentage(n) : null;
		
	}	
	public Percentage getB()
	{
		XmlAttribute n = this.node.attributeByName("b");
		
		return n != null ? new Percentage(n) : null;
		
	}	

	public Percentage getL()
	{
		XmlAttribute n = this.node.attributeByName("l");
		
		return n != null ? new Percentage(n) : null;
		
	}	
	
}

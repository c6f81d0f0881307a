/*
 * Wraps a chart node and exposes its id attribute as a new MathValue, or null when the node has no
 * id.
 */
package unnamed;

public class ChartReference extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"chart"
	};
	public static final Class<?> classRef = 
		ChartReference.class;

	public ChartReference(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	
	public MathValue getId()
	{
		XmlAttribute n = this.node.attributeByName("id");
		
		return n == null ? null : new MathValue(n);
	}
	
}

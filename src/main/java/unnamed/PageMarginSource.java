/*
 * Wraps a simplePos or off node and exposes its x and y attributes as NumericSource, which tries a
 * literal long before a scaled measure. Absent attributes give null.
 */
package unnamed;

public class PageMarginSource extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"simplePos",
		"off"
	};
	public static final Class<?> classRef = 
		PageMarginSource.class;

	public PageMarginSource(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
		
	public NumericSource getX()
	{
		XmlAttribute n = this.node.attributeByName("x");
		
		return n != null ? new NumericSource(n) : null;
	}
		
	public NumericSource getY()
	{
		XmlAttribute n = this.node.attributeByName("y");
		
		return n != null ? new NumericSource(n) : null;
	}
		
}

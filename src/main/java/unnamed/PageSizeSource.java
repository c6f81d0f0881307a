/*
 * Wraps an extent or ext node and exposes its cx and cy attributes as ValueLongSource, or null
 * when absent. Transform2D registers it under xfrm-ext.
 */
package unnamed;

public class PageSizeSource extends XmlElement{
	/**
	 * Holds the same class literal as classRef.
	 */
	public static final Class<?> elementType = PageSizeSource.class;
	static final public java.lang.String[] tagNames =
	new String[]{
		"extent",
		"ext"
	};
	public static final Class<?> classRef = 
		PageSizeSource.class;

	public PageSizeSource(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
		
	public ValueLongSource getCx()
	{
		XmlAttribute n = this.node.attributeByName("cx");
		
		return n != null ? new ValueLongSource(n) : null;
	}
		
	public ValueLongSource getCy()
	{
		XmlAttribute n = this.node.attributeByName("cy");
		
		return n != null ? new ValueLongSource(n) : null;
	}
		
}

/*
 * Wraps an xfrm node: flipH and flipV come back as BooleanValue and rot as an Angle, each null
 * when absent. The static block pairs xfrm-off with PageMarginSource and xfrm-ext with
 * PageSizeSource. ShapePropertiesElement.getXfrm produces this type.
 */
package unnamed;

public class Transform2D extends XmlElement{
	static final public java.lang.String[] tagNames =
	new String[]{
		"xfrm"
	};
	
	public static final Class<?> classRef = Transform2D.class;
	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"xfrm-off",
		PageMarginSource.classRef);
		
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"xfrm-ext",
		PageSizeSource.classRef);
		
	}
	
	public Transform2D(XmlNode node	)
	{
		this.node = node;
		this.context = null;
	}
	
	public BooleanValue getFlipH()
	{
		XmlAttribute n = this.node.attributeByName("flipH");
		
		return n == null ? null : new BooleanValue(n);
	}
	
	public BooleanValue getFlipV()
	{
		XmlAttribute n = this.node.attributeByName("flipV");
		
		return n == null ? null : new BooleanValue(n);
	}
	public Angle getRot()
	{
		XmlAttribute n = this.node.attributeByName("rot");
		
		return n == null ? null : new Angle(n);
	}
	


	
}

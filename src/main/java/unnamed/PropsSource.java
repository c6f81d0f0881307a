/*
 * Wraps a graphic node and reaches its graphicData child, which GraphicData resolves further to a
 * picture, a diagram or a chart. The static block pairs graphic-graphicData with GraphicData.
 */
package unnamed;

public class PropsSource extends XmlElement{
	public static final Class<?> elementType = PropsSource.class;
	static private final java.lang.String[] tagNames =
	new String[]{
		"graphic"
	};
	public static final Class<?> classRef = PropsSource.class;
	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"graphic-graphicData",
		GraphicData.classRef);

	}
	
	public PropsSource(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	public GraphicData getGraphicData()
	{
		XmlNode child = this.childByName("graphicData");
		
		return child != null ? new GraphicData(child) : null;
		
	}
	
}

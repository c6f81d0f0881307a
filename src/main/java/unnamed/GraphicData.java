/*
 * Wraps a graphicData node whose content may be a picture, a diagram relationship list, a chart or
 * a wordprocessingShape wsp element. The static block registers four element classes, each under
 * its own namespace and key. The getters look up one child by tag name and wrap it, or return null
 * when it is absent.
 */
package unnamed;

public class GraphicData extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"graphicData"
	};
	public static final Class<?> classRef = GraphicData.class;

	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/picture",
		"pic",
		PicElement.classRef);

		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/diagram",
		"relIds",
		RelIds.classRef);

		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/chart",
		"chart",
		ChartReference.classRef);

		XmlElementFactory.register(
		"http://schemas.microsoft.com/office/word/2010/wordprocessingShape",
		"wsp",
		WordShapeProperties.classRef);

	}
	
	public GraphicData(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	

	/**
	 * Each call builds a new wrapper, so repeated calls return distinct objects over the same
	 * child node.
	 */
	public PicElement getPic()
	{
		XmlNode child = this.childByName("pic");
		
		return child != null ? new PicElement(child) : null;
		
	}
	public RelIds getRelIds()
	{
		XmlNode child = this.childByName("relIds");
		
		return child != null ? new RelIds(child) : null;
		
	}
	public ChartReference getChart()
	{
		XmlNode child = this.childByName("chart");
		
		return child != null ? new ChartReference(child) : null;
		
	}
	
	
}

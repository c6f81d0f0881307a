/*
 * Represents an element that can appear under either the pict or the object name, and registers
 * the element classes its drawing content may hold. The static block runs once, when the class is
 * first initialized, and maps vml names such as group, shape, rect and roundrect to their element
 * classes. It also maps object-control in the main wordprocessing namespace to Control.TYPE.
 */
package unnamed;

public class PictObject extends XmlElement
{
	public static final String[] ELEMENT_NAMES = { "pict", "object" };

	 public static final Class<?> ELEMENT_CLASS = PictObject.class;
	
	static {
		/* shape description stuff */
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "group",GroupElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shape",  VmlShape.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "shapetype", VmlShapeType.elementClass);

		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "arc",  ArcElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "curve",  CurveElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "image",  ImageElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "line",  LineElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "oval",  OvalElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "polyline", PolylineElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "rect", RectElement.elementClass);
		XmlElementFactory.register("urn:schemas-microsoft-com:vml", "roundrect", RoundRectElement.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","object-control",Control.TYPE);
	}
	
	/**
	 * Leaves all field setup to the base class, so the node arrives later through accept.
	 */
	public PictObject()
	{
		super();
	}
	
	public PictObject(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}

	/**
	 * Sets a new node.
	 * @param node the node
	 */
	@Override
	public final void accept(XmlNode node)
	{
		// Only delegates to the base class; because the method is final, subclasses cannot change
		// how a node is taken.
		super.accept(node);
	}
}

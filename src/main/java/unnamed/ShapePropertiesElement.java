/*
 * Wraps an spPr node and reaches its transform, blip fill and effect list children. The static
 * block pairs four keys with Transform2D, PresetGeometry, BlipFill and EffectList. getXfrm
 * searches the node directly, while getBlipFill and getEffectLst search through holder objects
 * built in the constructor around that same node.
 */
package unnamed;

public class ShapePropertiesElement extends XmlElement{
	static final public java.lang.String[] tagNames =
	new String[]{
		"spPr"
	};
	public static final Class<?> classRef = ShapePropertiesElement.class;
	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"spPr-xfrm",
		Transform2D.classRef);
		
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"spPr-prstGeom",
		PresetGeometry.classRef);
		
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"spPr-blipFill",
		BlipFill.classRef);
		
		// This key carries no spPr- prefix, unlike the three keys above.
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"effectLst",
		EffectList.classRef);
		
	}

	/**
	 * The three holders wrap the spPr node itself, not a child, and are set once in the
	 * constructor.
	 */
	private ShapeChildHolder xfrmHolder;
	private BlipFillHolder blipFillHolder;
	private EffectListHolder effectListHolder;
	
	public ShapePropertiesElement(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		// The holders have to be built here because getBlipFill and getEffectLst read them with no
		// null check.
		this.xfrmHolder = new ShapeChildHolder(node);
		this.blipFillHolder = new BlipFillHolder(node);
		this.effectListHolder = new EffectListHolder(node);
		
	}
	
	public Transform2D getXfrm()
	{
		XmlNode child = this.childByName("xfrm");
		
		return child != null ? 
			new Transform2D(child) : null;
		
	}
	
	public BlipFill getBlipFill()
	{
		BlipFillHolder c = blipFillHolder;
		XmlNode child = blipFillHolder.childByName("blipFill");
		
		return child != null ? 
			new BlipFill(child) : null;
		
	}
	
	public EffectList getEffectLst()
	{
		EffectListHolder c = effectListHolder;
		XmlNode child = effectListHolder.childByName("effectLst");
		
		return child != null ? 
			new EffectList(child) : null;
		
	}
	
	
}

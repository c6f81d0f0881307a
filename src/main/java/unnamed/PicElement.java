/*
 * Wraps a picture element's XML node and gives typed views of its children. The static block
 * registers those children's classes with XmlElementFactory under the picture namespace. Each
 * getter finds the child by local name and wraps it.
 */
package unnamed;

public class PicElement extends XmlElement {
	static final private java.lang.String[] tagNames =
	new String[]{
		"pic"
	};
	public static final Class<?> classRef = PicElement.class;

	/**
	 * Runs once, when PicElement is initialized.
	 */
	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/picture",
		"pic-nvPicPr",
		NonVisualPicProps2.classRef);

		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/picture",
		"pic-blipFill",
		BlipFill.classRef);

		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/picture",
		"pic-spPr",
		ShapePropertiesElement.classRef);

	}
	
	public PicElement(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	public BlipFill getBlipFill()
	{
		XmlNode child = this.childByName("blipFill");
		
		// Null when the picture has no blipFill child; every call builds a new wrapper over the
		// same node.
		return child != null ? new BlipFill(child) : null;
		
	}
	
	public NonVisualPicProps2 getNvPicPr()
	{
		XmlNode child = this.childByName("nvPicPr");
		
		return child != null ? new NonVisualPicProps2(child) : null;
		
	}
	
	/**
	 * ShapePropertiesElement creates its three holders as it is built.
	 */
	public ShapePropertiesElement getSpPr()
	{
		XmlNode child = this.childByName("spPr");
		
		return child != null ? new ShapePropertiesElement(child) : null;
		
	}
}

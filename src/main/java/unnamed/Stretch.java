/*
 * Wraps a stretch node with no accessors. Its static block pairs the stretch-fillRect key with
 * RelativeRect.
 */
package unnamed;

public class Stretch extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"stretch"
	};
	public static final Class<?> classRef = Stretch.class;

	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"stretch-fillRect",
		RelativeRect.classRef);

	}

	public Stretch(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	
}

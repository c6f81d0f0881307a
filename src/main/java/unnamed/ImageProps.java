/*
 * Wraps an ext node from an extension list and exposes its imgProps child as an ImageProperties,
 * or null when absent. The static block pairs the imgProps key with ImageProperties under its own
 * namespace.
 */
package unnamed;

public final class ImageProps extends XmlElement{
	static final public java.lang.String[] tagNames =
	new String[]{
		"ext"
	};
	public static final Class<?> classRef = 
		ImageProps.class;

	static
	{
		XmlElementFactory.register(
		"http://schemas.microsoft.com/office/drawing/2010/main",
		"imgProps",
		ImageProperties.classRef);

	}
	
	public ImageProps(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	public ImageProperties getImgProps()
	{
		XmlNode child = this.childByName("imgProps");
		
		return child != null ? 
			new ImageProperties(child) : null;
		
	}
}

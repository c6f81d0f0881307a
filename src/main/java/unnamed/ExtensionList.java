/*
 * Wraps an extLst node. Its static block pairs the key extLst-ext with ImageProps, and its ext
 * children come from ExtensionListBase.getExt.
 */
package unnamed;

public final class ExtensionList extends ExtensionListBase {
	static final public java.lang.String[] tagNames =
	new String[]{
		"extLst"
	};
	public static final Class<?> classRef = ExtensionList.class;

	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
		"extLst-ext",
		ImageProps.classRef);

	}
	
	public ExtensionList(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
}

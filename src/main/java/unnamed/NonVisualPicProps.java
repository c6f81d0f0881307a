/*
 * Wraps a cNvPicPr node with no accessors; NonVisualPicProps2 registers it under the key
 * nvPicPr-cNvPicPr.
 */
package unnamed;

public class NonVisualPicProps extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"cNvPicPr"
	};
	public static final Class<?> classRef = NonVisualPicProps.class;

	public NonVisualPicProps(XmlNode node	)
	{
		this.context = null;
		this.node = node;
	}	
}

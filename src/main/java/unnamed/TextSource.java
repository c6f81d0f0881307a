/*
 * Wraps a docPr or cNvPr node. id comes back as a MarginSource, while descr and name are returned
 * as raw attribute strings with no parsing, each null when absent.
 */
package unnamed;

public class TextSource extends XmlElement{
	public static final Class<?> elementType = TextSource.class;
	static private final java.lang.String[] tagNames =
	new String[]{
		"docPr",
		"cNvPr"
	};
	public static final Class<?> classRef = 
		TextSource.class;

	public TextSource(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
		
	/**
	 * NonVisualPicProps2.getCNvPr returns this type for its cNvPr child.
	 */
	public MarginSource getId()
	{
		XmlAttribute n = this.node.attributeByName("id");
		
		return n != null ? new MarginSource(n) : null;
	}
		
	public String getDescr()
	{
		XmlAttribute n = this.node.attributeByName("descr");
		
		return n != null ? n.getValue() : null;
	}
		
	public String getName()
	{
		XmlAttribute n = this.node.attributeByName("name");
		
		return n != null ? n.getValue() : null;
	}
		
}

/*
 * Wraps an nvPicPr node and exposes its cNvPr child as a TextSource, or null when absent. The
 * static block registers this class and its two child classes under keys such as nvPicPr-cNvPr.
 */
package unnamed;

public class NonVisualPicProps2 extends XmlElement {
	static public final java.lang.String[] tagNames =
	new String[]{
		"nvPicPr"
	};
	public static final Class<?> classRef = NonVisualPicProps2.class;

	static
	{
		// Passing classRef works because static initializers run in textual order, and classRef is
		// assigned above this block.
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"nvPicPr",
		classRef);

		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/picture",
		"nvPicPr-cNvPr",
		TextSource.classRef);

		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/picture",
		"nvPicPr-cNvPicPr",
		NonVisualPicProps.classRef);

	}
	
	public NonVisualPicProps2(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}

	public TextSource getCNvPr()
	{
		XmlNode child = this.childByName("cNvPr");
		
		return child != null ? new TextSource(child) : null;
		
	}
}

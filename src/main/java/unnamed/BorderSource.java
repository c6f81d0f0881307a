/*
 * Wraps a cNvGraphicFramePr node and exposes its graphicFrameLocks child as a BorderSpec, built
 * fresh on each call.
 */
package unnamed;

public class BorderSource extends XmlElement{
	public static final Class<?> elementType = BorderSource.class;
	static private final java.lang.String[] tagNames =
	new String[]{
		"cNvGraphicFramePr"
	};
	public static final Class<?> classRef = BorderSource.class;

	static
	{
		// Runs once when this class loads; BorderSpec registers nothing itself, so this call is
		// what maps graphicFrameLocks in the main drawing namespace.
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"graphicFrameLocks",
		BorderSpec.classRef);

	}
	
	public BorderSource(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
		
	/**
	 * Returns null without a graphicFrameLocks child; the registration above maps that child to
	 * BorderSpec.
	 */
	public BorderSpec getGraphicFrameLocks()
	{
		XmlNode child = this.childByName("graphicFrameLocks");
		
		return child != null ? new BorderSpec(child) : null;
		
	}
}

/*
 * Wraps an rPrChange revision node by passing the node to RevisionMark, and registers
 * rPrChange-rPr so that its rPr child maps to RunPropertiesChangeContent. getRPr returns that
 * child wrapped, or null when it is missing.
 */
package unnamed;

public class RunPropertiesChange extends RevisionMark
{
	private static final String[] ELEMENT_NAMES = { "rPrChange" };
	

	 public static final Class<?> ELEMENT_CLASS = RunPropertiesChange.class;
	
	
	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPrChange-rPr",RunPropertiesChangeContent.ELEMENT_CLASS);

	}
	
	public RunPropertiesChange(XmlNode node)
	{
		super(node);
	}
	
	
	/* rPr */
	public final RunPropertiesChangeContent getRPr()
	{
		XmlNode node = childByName("rPr");
		return ( node != null ) ? new RunPropertiesChangeContent( node ) : null;
	}
}

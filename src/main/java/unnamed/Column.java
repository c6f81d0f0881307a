/*
 * Wraps a column XML node and exposes its space and w attributes as LongValueChoice values, each
 * null when the attribute is absent.
 */
package unnamed;

public class Column extends XmlElement
{
	private static final String names[] = new String[] {
		"col"
	};
	public static final Class<?> type = Column.class;
	
	//=========================================================================================
	
	public Column(XmlNode e)
	{
		context = null;
		node = e;
	}
	
	//=========================================================================================
	
	public final LongValueChoice getSpace() {
		XmlAttribute a = node.getAttribute("space");
		// Each call builds a new LongValueChoice over the attribute instead of reusing a stored
		// one.
		return (a == null) ? null : new LongValueChoice(a);
	}
	
	public final LongValueChoice getWidth() {
		XmlAttribute a = node.getAttribute("w");
		return (a == null) ? null : new LongValueChoice(a);
	}
}

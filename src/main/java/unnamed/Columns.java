/*
 * Wraps a columns XML node, reading its space, equalWidth, num and sep attributes and returning
 * its col children as Column wrappers.
 */
package unnamed;

import java.util.List;

/**
 * The static initializer registers Column under the WordprocessingML namespace with the key
 * cols-col, so the factory can map col children to Column once this class has loaded.
 */
public class Columns extends XmlElement
{
	private static final String names[] = new String[] {
		"cols"
	};
	public static final Class<?> type = Columns.class;
	
	static {
		//List
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cols-col", Column.type);
	}
	
	//=========================================================================================
	
	public Columns(XmlNode e)
	{
		context = null;
		node = e;
	}
	
	//=========================================================================================
	
	public final LongValueChoice getSpace() {
		XmlAttribute a = node.getAttribute("space");
		return (a == null) ? null : new LongValueChoice(a);
	}
	
	public final OnOffValue getEqualWidth() {
		XmlAttribute a = node.getAttribute("equalWidth");
		return (a == null) ? null : new OnOffValue(a);
	}
	
	public final DecimalValue getNumber() {
		XmlAttribute a = node.getAttribute("num");
		// num is read from its own attribute and is not derived from the col children returned by
		// getColumns.
		return (a == null) ? null : new DecimalValue(a);
	}
	
	public final OnOffValue getSeparator() {
		XmlAttribute a = node.getAttribute("sep");
		return (a == null) ? null : new OnOffValue(a);
	}
	
	public final List<Column> getColumns() {
		// Selects children named col and returns them typed as Column.
		return childrenAs("col", Column.class);
	}
}

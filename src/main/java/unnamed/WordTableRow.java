/*
 * Wraps a table-row node. The rsid getters read attributes, getCells wraps each tc child, and the
 * property getters wrap the optional trPr and tblPrEx children. The static block registers those
 * three child keys with the factory.
 */
package unnamed;

public class WordTableRow extends XmlElement
{
	private static final String[] elements = {"tr"};
public static final Class<?> TYPE = WordTableRow.class;

/**
 * Leaves node null. The rsid getters dereference node, so on such an instance they throw
 * NullPointerException.
 */
public WordTableRow()
{
	context = null;
	this.node = null;
}
public WordTableRow(XmlNode node)
{
	context = null;
	this.node = node;
}
public final RsidValue getRsidR()
{
	XmlAttribute a = node.getAttribute("rsidR");
	return a != null ? new RsidValue(a) : null;
}
public final RsidValue getRsidDel()
{
	XmlAttribute a = node.getAttribute("rsidDel");
	return a != null ? new RsidValue(a) : null;
}
/**
 * Returns one WordTableCell per tc child, in the order childrenByName gives them; a row with no tc
 * children gives an empty array.
 */
public final WordTableCell[] getCells()
{
	XmlNode[] nl = childrenByName("tc");
	int count = nl.length;
	WordTableCell[] tl = new WordTableCell[count];
	for (int i = 0; i < count; i++)
		tl[i] = new WordTableCell(nl[i]);
	return tl;
}
public final TableRowProperties getTableRowProperties()
{
	XmlNode node = childByName("trPr");
	return node != null ? new TableRowProperties(node) : null;
}
public final TablePropertiesExceptionWithChange getTableRowPropertiesException()
{
	XmlNode node = childByName("tblPrEx");
	return node != null ? new TablePropertiesExceptionWithChange(node) : null;
}
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tr-tc", WordTableCell.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tr-trPr", TableRowProperties.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tr-tblPrEx", TablePropertiesExceptionWithChange.elementClass);
}
}

/*
 * Wraps a tbl node and exposes its rows, table properties and grid. Rows are read through a
 * RunWrapper built over the same node, while properties and grid come from this element's own
 * childByName. accept forwards each node first to the base class, then to the RunWrapper and the
 * TableHolder.
 */
package unnamed;

public class WordTable extends XmlElement {
	private final static String[] supportedNames = new String[] { "tbl" };
	public final static Class<?> elementClass = WordTable.class;

	private RunWrapper rowWrapper;
	private TableHolder tableHolder;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl-tr", WordTableRow.TYPE);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl-tblPr", TablePropertiesWithChange.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl-tblGrid", TableGridElement.elementClass);
	}

	public WordTable(XmlNode node) {
		context = null;
		this.node = node;
		// Both helpers are created over the table's own node at construction, so they exist before
		// any accept call reaches them.
		rowWrapper = new RunWrapper(node);
		tableHolder = new TableHolder(node);
	}

	/** Returns an array of rows of this table. */
	public final WordTableRow[] getRows() {
		// Produces one WordTableRow per tr node that the helper returns; a table with no tr
		// children gives an empty array.
		XmlNode[] subElements = rowWrapper.childrenByName("tr");

		WordTableRow[] rows = new WordTableRow[subElements.length];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new WordTableRow(subElements[i]);
		return rows;
	}

	/** Returns the table properties of the table. */
	public final TablePropertiesWithChange getTblPr() {
		return this.childByName("tblPr") != null ? new TablePropertiesWithChange(
				this.childByName("tblPr"))
				: null;
	}

	/** Returns the grid of the table. */
	public final TableGridElement getTblGrid() {
		return this.childByName("tblGrid") != null ? new TableGridElement(this
				.childByName("tblGrid")) : null;
	}

	@Override
	public final void accept(XmlNode node) {
		super.accept(node);
		rowWrapper.accept(node);
		tableHolder.accept(node);
	}
}

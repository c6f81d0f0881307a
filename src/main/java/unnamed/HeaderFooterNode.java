/*
 * Revision node that also carries a TableCellProperties view for its section.
 */
package unnamed;

public abstract class HeaderFooterNode extends DocumentRevision {
	public abstract TableCellProperties getSectionProperties();
}

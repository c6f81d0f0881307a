/*
 * Extends the table cell property view with a HeaderFooterNode as section content.
 */
package unnamed;

public abstract class ExtendedSectionProps extends TableCellProperties {
	public abstract HeaderFooterNode getSectionContent();
}

/*
 * Abstract row-like record: a height, span counts, a width, a justification char, an array of
 * cells and ExtendedSectionProps properties.
 */
package unnamed;

public abstract class TableColumn {
	public abstract int getHeightTwips();
	public abstract Integer getSpanCount();
	public abstract Integer getRowSpan();
	public abstract Measurement getTableWidth();
	public abstract char getJustification();
	public abstract TableCellBase[] getCells();
	public abstract ExtendedSectionProps getRowProperties();
}

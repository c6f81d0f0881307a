/*
 * Each margin getter calls the matching getter of the source on every call and passes the result
 * through measurement. A side the source leaves out therefore stays null here too.
 */
package unnamed;

/**
 * Presents a cell margins element (tblCellMar) as CellMargins, each side a width.
 */
public final class CellMarginsWrapper extends CellMargins
{
	private final TableCellMargins source;

	public CellMarginsWrapper(TableCellMargins source)
	{
		this.source = source;
	}

	/**
	 * A null side stays null rather than being wrapped, so callers can tell an unset margin from
	 * one of zero.
	 */
	private static Measurement measurement(TableWidth width)
	{
		return width == null ? null : new WidthWrapper(width);
	}

	@Override
	public final Measurement getTopMargin()
	{
		return measurement(this.source.getTop());
	}

	@Override
	public final Measurement getBottomMargin()
	{
		return measurement(this.source.getBottom());
	}

	@Override
	public final Measurement getLeftMargin()
	{
		return measurement(this.source.getLeft());
	}

	@Override
	public final Measurement getRightMargin()
	{
		return measurement(this.source.getRight());
	}
}

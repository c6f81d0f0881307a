/*
 * Reads each side of the margins element on every call and wraps it as a Measurement. A side the
 * element leaves out comes back as null, not as a zero width.
 */
package unnamed;

/**
 * Presents a cell's own margins element (tcMar) as TableMargins, each side a width.
 */
public final class TableMarginsWrapper extends TableMargins
{
	private final CellMarginsElement source;

	public TableMarginsWrapper(CellMarginsElement source)
	{
		this.source = source;
	}

	/**
	 * Shared by all four getters, so a present side gets a new WidthWrapper on each call.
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

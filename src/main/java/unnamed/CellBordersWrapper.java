/*
 * Adapts one cell's border set to TableBorders: each numbered getter reads its border from the
 * wrapped source at every call and passes it through BorderView.of, so this class caches nothing
 * of its own.
 */
package unnamed;

/**
 * Presents a tcBorders element as TableBorders, numbered in the order of TableCellBorders:
 * top, left, bottom, right, start, end, insideH, insideV, then the diagonals tl2br and tr2bl.
 */
public final class CellBordersWrapper extends TableBorders
{
	/**
	 * The wrapped borders, set once at construction, which every getter reads from.
	 */
	private final TableCellBorders source;

	/**
	 * The source is taken as given; if it is null, each getter throws a NullPointerException when
	 * called.
	 */
	public CellBordersWrapper(TableCellBorders source)
	{
		this.source = source;
	}

	@Override
	public final BorderProperties getBorder1()
	{
		return BorderView.of(this.source.getTop());
	}

	@Override
	public final BorderProperties getBorder2()
	{
		return BorderView.of(this.source.getLeft());
	}

	@Override
	public final BorderProperties getBorder3()
	{
		return BorderView.of(this.source.getBottom());
	}

	@Override
	public final BorderProperties getBorder4()
	{
		return BorderView.of(this.source.getRight());
	}

	@Override
	public final BorderProperties getBorder5()
	{
		return BorderView.of(this.source.getStart());
	}

	@Override
	public final BorderProperties getBorder6()
	{
		return BorderView.of(this.source.getEnd());
	}

	@Override
	public final BorderProperties getBorder7()
	{
		return BorderView.of(this.source.getInsideH());
	}

	@Override
	public final BorderProperties getBorder8()
	{
		return BorderView.of(this.source.getInsideV());
	}

	@Override
	public final BorderProperties getBorder9()
	{
		return BorderView.of(this.source.getTl2br());
	}

	@Override
	public final BorderProperties getBorder10()
	{
		return BorderView.of(this.source.getTr2bl());
	}
}

package unnamed;

/**
 * Presents a tblBorders element as BorderSet. Start and end stand in for left and right when
 * those are left out; a table has no diagonal borders, so those come back as null.
 */
public final class TableBordersWrapper extends BorderSet
{
	private final TableBordersElement source;

	public TableBordersWrapper(TableBordersElement source)
	{
		this.source = source;
	}

	@Override
	public final BorderProperties getTopBorder()
	{
		return BorderView.of(this.source.getTop());
	}

	@Override
	public final BorderProperties getBottomBorder()
	{
		return BorderView.of(this.source.getBottom());
	}

	@Override
	public final BorderProperties getLeftBorder()
	{
		BorderElement left = this.source.getLeft();
		return BorderView.of(left != null ? left : this.source.getStart());
	}

	@Override
	public final BorderProperties getRightBorder()
	{
		BorderElement right = this.source.getRight();
		return BorderView.of(right != null ? right : this.source.getEnd());
	}

	@Override
	public final BorderProperties getInsideHorizontalBorder()
	{
		return BorderView.of(this.source.getInsideH());
	}

	@Override
	public final BorderProperties getInsideVerticalBorder()
	{
		return BorderView.of(this.source.getInsideV());
	}

	@Override
	public final BorderProperties getDiagonalDownBorder()
	{
		return null;
	}

	@Override
	public final BorderProperties getDiagonalUpBorder()
	{
		return null;
	}
}

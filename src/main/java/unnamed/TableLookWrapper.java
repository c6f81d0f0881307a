package unnamed;

/**
 * Presents a tblLook element as TableLookFlags. Banding is stored as noHBand and noVBand, so the
 * banded flags are their negation; an attribute left out comes back as null.
 */
public final class TableLookWrapper extends TableLookFlags
{
	private final TableLook source;

	public TableLookWrapper(TableLook source)
	{
		this.source = source;
	}

	private static Boolean valueOf(OnOffValue value)
	{
		return value == null ? null : value.getBoolean();
	}

	private static Boolean negated(OnOffValue value)
	{
		Boolean flag = valueOf(value);
		return flag == null ? null : Boolean.valueOf(!flag.booleanValue());
	}

	@Override
	public final Boolean isFirstRowFlag()
	{
		return valueOf(this.source.getFirstRow());
	}

	@Override
	public final Boolean isLastRowFlag()
	{
		return valueOf(this.source.getLastRow());
	}

	@Override
	public final Boolean isFirstColumnFlag()
	{
		return valueOf(this.source.getFirstColumn());
	}

	@Override
	public final Boolean isLastColumnFlag()
	{
		return valueOf(this.source.getLastColumn());
	}

	@Override
	public final Boolean isBandedRowFlag()
	{
		return negated(this.source.getNoHBand());
	}

	@Override
	public final Boolean isBandedColumnFlag()
	{
		return negated(this.source.getNoVBand());
	}
}
